/*
 * Confirmation handler for the order dialog. Pressing its button starts a background purchase of
 * the chosen offer and area, then closes the dialog.
 */
package unique.packagename.features.did;

import android.content.DialogInterface;

final class BuyClickListener implements DialogInterface.OnClickListener 
{
	final DidActivity activity;
	final DidOffer offer;
	final AreaOffer area;
	
	BuyClickListener(DidActivity activity, DidOffer offer, AreaOffer area)
	{
		this.activity = activity;
		this.offer = offer;
		this.area = area;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new BuyDidThread(activity.offerProvider, this.offer, this.area).start();
    	dialog.dismiss();
	}
}
