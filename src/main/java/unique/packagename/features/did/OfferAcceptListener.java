/*
 * Accept button of a number dialog. It calls offerProvider.buyNumber with the number's phone
 * number and true, then dismisses.
 */
package unique.packagename.features.did;

import android.content.DialogInterface;

final class OfferAcceptListener implements DialogInterface.OnClickListener {

	final DidActivity activity;
	final DidNumber offer;
	
	OfferAcceptListener(DidActivity activity, DidNumber offer) {
		this.activity = activity;
		this.offer = offer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int arg1) {
		activity.offerProvider.buyNumber(offer.phoneNumber, true);
		dialog.dismiss();
	}
}
