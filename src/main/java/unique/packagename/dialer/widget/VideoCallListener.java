/*
 * Relays VideoView frame events to the owner's uiHandler2: a resumed frame sends message 0 and a
 * stalled stream sends message 1.
 */
package unique.packagename.dialer.widget;

final class VideoCallListener implements VideoFrameListener {
    final VideoContent owner;
    
    VideoCallListener(VideoContent videoContent) {
		owner = videoContent;
	}

	@Override
	public final void onFrameResumed() {
		owner.uiHandler2.sendEmptyMessage(0);
	}

	@Override
	public final void onFrameStalled() {
		owner.uiHandler2.sendEmptyMessage(1);
	}
}
