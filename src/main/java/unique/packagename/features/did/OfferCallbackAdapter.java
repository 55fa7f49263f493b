/*
 * Turns a number selection into an OfferShowTask posted to the activity handler, so the removal
 * dialog opens on that thread.
 */
package unique.packagename.features.did;

final class OfferCallbackAdapter implements OfferCallback {

	final AreasLoadedTask task;
	
	OfferCallbackAdapter(AreasLoadedTask task) {
		this.task = task;
	}

	@Override
	public final void onOfferSelected(DidNumber offer) {
		task.listener.activity.handler.post(new OfferShowTask(this, offer));
	}
}
