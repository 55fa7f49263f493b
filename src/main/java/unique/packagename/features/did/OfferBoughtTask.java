/*
 * After a purchase, shows the success dialog for the returned number and refreshes the provider so
 * the lists reload.
 */
package unique.packagename.features.did;

final class OfferBoughtTask implements Runnable {

	final DidViewBridge listener;
	final DidNumber offer;
	
	OfferBoughtTask(DidViewBridge listener, DidNumber offer) {
		this.listener = listener;
		this.offer = offer;
	}

	@Override
	public final void run() {
		listener.activity.showBuySuccessDialog(offer);
		listener.activity.offerProvider.refresh();
	}
}
