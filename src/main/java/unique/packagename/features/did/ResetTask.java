package unique.packagename.features.did;

/**
 * Runs when a buy gets a 442 reply; it tells the user the balance is too low.
 */
final class ResetTask implements Runnable {

	final DidViewBridge listener;
	
	ResetTask(DidViewBridge listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.showInsufficientFundsDialog();
	}
}
