/*
 * Posted through the fragment's handler when presence is lost, and redraws the call rows with the
 * current cursor.
 */
package unique.packagename.callslog;

final class OnConnectedRunnable implements Runnable {
	final SipEventListener listener;

	OnConnectedRunnable(final SipEventListener fSipEventListener) {
		listener = fSipEventListener;
	}

	@Override
	public final void run() {
		listener.fragment.adapter.notifyDataSetChanged();
	}
}
