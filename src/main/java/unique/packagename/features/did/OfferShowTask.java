/*
 * Opens the remove dialog for the chosen number, reaching the activity through the callback, task
 * and listener chain.
 */
package unique.packagename.features.did;

final class OfferShowTask implements Runnable {

	final OfferCallbackAdapter callback;
	final DidNumber offer;
	
	OfferShowTask(OfferCallbackAdapter callback, DidNumber offer) {
		this.callback = callback;
		this.offer = offer;
	}

	@Override
	public final void run() {
		callback.task.listener.activity.showRemoveDialog(offer);
	}
}
