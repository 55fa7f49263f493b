package unique.packagename.features.did;

/**
 * Runs when a buy gets a 442 reply; it resets the activity.
 */
final class ResetTask implements Runnable {

	final DidViewBridge listener;
	
	ResetTask(DidViewBridge listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.reset();
	}
}
