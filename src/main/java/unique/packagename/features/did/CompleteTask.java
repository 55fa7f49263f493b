/*
 * After a number is removed, shows the removal dialog and asks the offer provider to refresh its
 * data.
 */
package unique.packagename.features.did;

final class CompleteTask implements Runnable {

	final DidViewBridge listener;

	CompleteTask(DidViewBridge listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.showNumberRemovedDialog();
		listener.activity.offerProvider.refresh();
	}
}
