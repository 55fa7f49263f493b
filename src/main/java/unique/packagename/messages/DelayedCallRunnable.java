/*
 * Keeps two integers given at construction so that, when run later, it passes them unchanged and
 * in the same order to the owning fragment's updateProgress.
 */
package unique.packagename.messages;

final class DelayedCallRunnable implements Runnable {
    final int startValue;
    final int endValue;
    final BaseMessagesFragment owner;

    DelayedCallRunnable(BaseMessagesFragment baseMessagesFragment, int paramInt1, int paramInt2) {
        owner = baseMessagesFragment;
        this.startValue = paramInt1;
        this.endValue = paramInt2;
    }

    @Override
    public final void run() {
        owner.updateProgress(startValue, endValue);
    }
}
