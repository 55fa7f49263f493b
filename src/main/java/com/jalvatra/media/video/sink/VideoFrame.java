package com.jalvatra.media.video.sink;

import java.nio.ByteBuffer;

/**
 * One decoded video frame: its size and its RGB 565 pixels.
 */
public final class VideoFrame {

	public final int width;
	public final int height;
	public final ByteBuffer buffer;

	public VideoFrame(int width, int height, ByteBuffer buffer) {
		this.width = width;
		this.height = height;
		this.buffer = buffer;
	}
}
