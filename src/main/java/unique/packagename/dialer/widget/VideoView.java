/*
 * SurfaceView acting as a VideoSink: each frame passed to onFrame is copied into an RGB_565 bitmap
 * and drawn centred, rotated and scaled onto the surface. The rotation combines the snapped device
 * orientation with the display rotation read in surfaceCreated. updateScale fits the frame to the
 * size reported by surfaceChanged, and lock guards this geometry between those callbacks and
 * onFrame. release stops drawing until the surface is created again, and the frame listener is
 * told when frames resume or stall.
 */
package unique.packagename.dialer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalvatra.media.video.sink.VideoFrame;
import com.jalvatra.media.video.sink.VideoSink;
import com.jalvatra.util.Log;

import java.nio.ByteBuffer;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback, VideoSink {

	/**
	 * Reused for every frame and recreated only when the frame size changes.
	 */
	private Bitmap frameBitmap;
	private int frameWidth, frameHeight;

	private int viewWidth, viewHeight;

	private int displayRotation;
	private int defaultRotation;

	private Rect overlayRect;

	private float scale = 1;

	private SurfaceHolder holder;

	/**
	 * While this is true, onFrame returns at once; surfaceCreated clears it.
	 */
	private boolean released;

	/**
	 * Set by updateScale; onFrame recomputes the scale while it is false.
	 */
	private boolean scaleDirty;

	private Paint paint;
	
	int orientation = 0;

	private OrientationEventListener orientationListener;

	private VideoFrameListener frameListener;

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (!isInEditMode()) {
			initOrientation();
		}
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initOrientation();
	}

	private void initOrientation() {
		getHolder().addCallback(this);

		orientationListener = new VideoOrientationListener(this, getContext());

		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		drawBlack();
		
		// The view's context must be an Activity, or this cast fails.
		switch (((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_0:
				defaultRotation = 0;
				break;
			case Surface.ROTATION_90:
				defaultRotation = 90;
				break;
			case Surface.ROTATION_180:
				defaultRotation = 180;
				break;
			case Surface.ROTATION_270:
				defaultRotation = 270;
				break;
			default:
				defaultRotation = 0;
				break;
		}
		
		new StringBuilder("VideoView: default rotation: ").append(defaultRotation);
		Log.debug();
		
		// Applies defaultRotation alone: with a display rotation of 90 this gives a canvas
		// rotation of -90.
		setRotation(0);

		paint = new Paint();
		paint.setColor(0xffffffff);

		// release nulls the listener, so a recreated surface restarts orientation tracking here.
		if (orientationListener == null) {
			orientationListener = new VideoOrientationListener(this, getContext());
			if (orientationListener.canDetectOrientation()) {
				orientationListener.enable();
			}
		}

		released = false;
		scaleDirty = false;
	}
	
	private void drawBlack() {
		if (holder != null) {
	        Canvas c = holder.lockCanvas(null);
	        if (c == null) {
	            return;
	        }
	        c.drawRGB(0, 0, 0);
            c.save();
            holder.unlockCanvasAndPost(c);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		synchronized (lock) {
			viewWidth = width;
			viewHeight = height;
			updateScale();
		}
		drawBlack();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		release();
	}
	
	public final void release() {
		synchronized (lock) {
			released = true;

			// Zeroed sizes make the next frame's size check reallocate the bitmap.
			frameWidth = 0;
			frameHeight = 0;

			frameBitmap = null;

			overlayRect = null;

			holder = null;
			
			paint = null;

			frameBitmap = null;
			if (orientationListener != null) {
				orientationListener.disable();
			}
			orientationListener = null;
		}
	}

	public void setRotation(int r) {
		synchronized (lock) {
			// Java's remainder keeps the sign of the dividend, so results lie between -359 and 0.
			// For example, r 270 with default 90 gives -360 % 360, which is 0.
			displayRotation = (-r - defaultRotation) % 360;

			new StringBuilder("VideoView: new rotation: ").append(r).append(" calculated rotation: ").append(displayRotation);
			Log.debug();

			updateScale();
		}
	}

	// fits the frame into the view, taking the current rotation into account
	private void updateScale() {
		// Example: a 1080 by 1920 view at rotation 0 with a 640 by 480 frame gives 1080/640 =
		// 1.6875, and 480 times that fits within 1920. At rotation -90 the sides swap: 1920/640 =
		// 3 makes the frame 1440 tall, too tall for 1080, so the scale becomes 1080/480 = 2.25.
		// With frameWidth 0 the float division gives Infinity rather than throwing.
		boolean landscape = displayRotation % 180 == 0;

		int screenWidth = landscape ? viewWidth : viewHeight;
		int screenHeight = landscape ? viewHeight : viewWidth;

		scale = screenWidth * 1f / frameWidth;

		if (screenHeight - (int) (frameHeight * scale) < 0) {
			scale = screenHeight * 1f / frameHeight;
		}

		scaleDirty = true;
	}

	boolean waitingFlag = false;
	private long lastFrameTime = 0;
	
	private final Object lock = new Object();
	
	@Override
	public final void onFrame(VideoFrame frame) {
		if (released) {
			return;
		}

		if (waitingFlag) {
			waitingFlag = false;
			if (frameListener != null) {
				frameListener.onFrameResumed();
			}
		}
		// a gap of more than 5 seconds between frames counts as a stalled stream
		long time = System.currentTimeMillis();
		// lastFrameTime starts at 0, so the first frame also reports a stall and sets waitingFlag
		// again; the second frame then reports onFrameResumed.
		if (time - lastFrameTime > 5000) {
			if (frameListener != null) {
				frameListener.onFrameStalled();
			}
			waitingFlag = true;
		}
		lastFrameTime = time;
		
		Canvas c = null;
		try {
			// A new frame size reallocates the bitmap and forces the scale update below.
			if (frameWidth != frame.width || frameHeight != frame.height) {
				frameWidth = frame.width;
				frameHeight = frame.height;

				frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.RGB_565);
				scaleDirty = false;
			}

			if (!scaleDirty) {
				updateScale();
			}

			c = holder.lockCanvas(null);
			if (c == null) {
				return;
			}
			
			synchronized (lock) {
		        c.drawRGB(0, 0, 0);
	            c.save();
				// After this translate, drawing the bitmap at minus half its size puts the frame's
				// centre at the view's centre, and the rotation and scale apply around that point.
				c.translate(viewWidth / 2, viewHeight / 2);

				if (displayRotation != 0) {
					c.rotate(displayRotation, 0.0F, 0.0F);
				}

				c.scale(scale, scale);

				// Copying starts from position 0 each time, because a copy advances the buffer's
				// position.
				frame.buffer.rewind();
				if (frame.buffer.hasArray()) {
					frameBitmap.copyPixelsFromBuffer(frame.buffer);
				}
				else {
					// copy a direct buffer into an array-backed one first
			        final ByteBuffer buffer = ByteBuffer.allocate(frame.buffer.capacity());
			        if (buffer.hasArray()) {
			            frame.buffer.get(buffer.array());
			            frameBitmap.copyPixelsFromBuffer(buffer);
			        }
	        	}
				
				c.drawBitmap(frameBitmap, -frameWidth / 2, -frameHeight / 2, null);
				
				c.restore();

				if (overlayRect != null) {
					c.drawRect(overlayRect, paint);
				}
			}
		}
		catch (Exception e) {
			// Any failure drops this frame after logging it; the finally block still posts a
			// canvas that was locked.
			Log.info(e);
		}
		finally {
			if (holder != null && c != null) {
				holder.unlockCanvasAndPost(c);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		release();
		super.onDetachedFromWindow();

		getHolder().removeCallback(this);

		if (orientationListener != null) {
			orientationListener.disable();
			orientationListener = null;
		}

		frameBitmap = null;

		frameListener = null;
	}
	
	public void setListener(VideoFrameListener l) {
		frameListener = l;
	}

}
