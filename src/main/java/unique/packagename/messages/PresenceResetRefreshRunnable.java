/*
 * Posted by SipEventListener when presence is reset; it redraws the existing rows on the handler's
 * thread.
 */
package unique.packagename.messages;

final class PresenceResetRefreshRunnable implements Runnable {

    final SipEventListener listener;

    PresenceResetRefreshRunnable(SipEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.threadsList.adapter.notifyDataSetChanged();
    }
}
