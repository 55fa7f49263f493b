/*
 * Posted through the fragment's handler when presence is reset, and redraws the call rows with the
 * current cursor.
 */
package unique.packagename.callslog;

final class OnDisconnectedRunnable implements Runnable {
	final SipEventListener listener;

	OnDisconnectedRunnable(final SipEventListener fSipEventListener) {
		listener = fSipEventListener;
	}

	@Override
	public final void run() {
		listener.fragment.adapter.notifyDataSetChanged();
	}
}
