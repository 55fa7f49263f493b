/*
 * Posted by VideoEnableListener, this re-enables the owning screen's video toggle and makes it
 * clickable again, skipping that step when the toggle view is null.
 */
package unique.packagename.dialer;

final class VideoEnableResetTask implements Runnable {
    final VideoEnableListener owner;

    VideoEnableResetTask(VideoEnableListener owner_) {
        this.owner = owner_;
    }

    @Override
    public final void run() {
        if (this.owner.owner.operationButtons.videoToggle != null) {
            this.owner.owner.operationButtons.videoToggle.setEnabled(true);
            this.owner.owner.operationButtons.videoToggle.setClickable(true);
        }
    }
}
