/*
 * Runnable posted to the activity's uiHandler that writes one rate answer into the rate views and
 * then shows a flag image chosen from the callback's lookup result.
 */
package unique.packagename.features.search;

import android.view.View;

import java.io.IOException;
import java.util.Locale;

import unique.packagename.features.balance.CurrencyFormatter;
import unique.packagename.features.rate.RateInfo;
import com.jalvatra.util.Log;

final class RateInfoUpdater implements Runnable
{
	final RateCallback callback;
	final RateInfo rateInfo;

	RateInfoUpdater(RateCallback callback, RateInfo rateInfo)
	{
		this.callback = callback;
		this.rateInfo = rateInfo;
	}

	@Override
	public final void run()
	{
		callback.outer.activityHolder.activity.providerName.setText(rateInfo.destination);
        // Gives two lines, for example "Call <call rate>/minute" and then "SMS <SMS rate>", each
        // rate formatted with its currency symbol.
        callback.outer.activityHolder.activity.ratesText.setText("Call " + CurrencyFormatter.withSymbol(rateInfo.rate) + "/minute\n" + "SMS " + CurrencyFormatter.withSymbol(rateInfo.smsRate));
        new StringBuilder("Rateinfo: ").append(rateInfo);
        Log.debug();
        
        try {
        	// The asset path is built from the lowercased lookup result, so "AB" gives
        	// "flags/ab.png". Locale.ENGLISH keeps the lowercasing independent of the device
        	// language. An empty result gives "flags/.png".
        	callback.outer.activityHolder.activity.providerFlag.setImageBitmap(UserAddActivity.loadAssetBitmap(String.format("flags/%s.png", callback.result.toLowerCase(Locale.ENGLISH)), callback.outer.activityHolder.activity.context));
        } catch (IOException e) {
        	// When the asset cannot be opened, the flag view is removed from the layout with GONE
        	// instead of showing a stale image.
        	Log.warn("UserAddActivity sth went wrong with flag", e);
        	callback.outer.activityHolder.activity.providerFlag .setVisibility(View.GONE);
        }
	}
}
