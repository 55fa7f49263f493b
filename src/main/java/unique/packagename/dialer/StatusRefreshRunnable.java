/*
 * Posted by the listener to rerun updateStatus on the controller's handler thread.
 */
package unique.packagename.dialer;

final class StatusRefreshRunnable implements Runnable {
    final StatusIconController owner;

    StatusRefreshRunnable(StatusIconController iconcontroller) {
        owner = iconcontroller;
    }

    @Override
    public final void run() {
        owner.updateStatus();
    }
}
