package unique.packagename.features.did;

import android.content.DialogInterface;

/**
 * Decline button of a number dialog. It calls buyNumber with the phone number and false, then
 * dismisses.
 */
final class OfferDeclineListener implements DialogInterface.OnClickListener {

	final DidActivity activity;
	final DidNumber offer;
	
	OfferDeclineListener(DidActivity activity, DidNumber offer) {
		this.activity = activity;
		this.offer = offer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int arg1) {
		activity.offerProvider.buyNumber(offer.phoneNumber, false);
		dialog.dismiss();
	}
}
