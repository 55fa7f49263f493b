/*
 * Click handler for a row's edit icon. It passes that row's number to the adapter's OfferCallback,
 * which is read at click time.
 */
package unique.packagename.features.did;

import android.view.View;

final class EditNumberClickListener implements View.OnClickListener 
{
	final DidNumberAdapter adapter;
	final DidNumber number;
	
	EditNumberClickListener(DidNumberAdapter adapter, DidNumber number)
	{
		this.adapter = adapter;
		this.number = number;
	}

	@Override
	public final void onClick(View view) {
		this.adapter.listener.onOfferSelected(this.number);
	}

}
