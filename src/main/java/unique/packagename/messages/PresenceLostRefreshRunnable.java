/*
 * Posted by SipEventListener when presence is lost; it redraws the existing rows on the handler's
 * thread.
 */
package unique.packagename.messages;

final class PresenceLostRefreshRunnable implements Runnable {

    final SipEventListener listener;

    PresenceLostRefreshRunnable(SipEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.threadsList.adapter.notifyDataSetChanged();
    }
}
