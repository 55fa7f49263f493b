/*
 * Backs the period spinner. It reuses the country-keyed map of its parent but lists only the offer
 * array of one selected country. Each row reads as months plus the formatted price. Until
 * setSelectedKey is called there is no array, so the spinner shows zero rows.
 */
package unique.packagename.features.did;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.TreeMap;

import unique.packagename.VippieApplication;
import unique.packagename.features.balance.BalanceProvider;
import unique.packagename.features.balance.CurrencyFormatter;

public final class DurationSpinnerAdapter extends CountrySpinnerAdapter {

	/**
	 * Null until setSelectedKey runs. getCount then returns 0, so getItem is not reached.
	 */
	private DidOffer[] offers;
	private String selectedKey = "-1";
	private BalanceProvider balance = VippieApplication.getFeatures().getBalance();

	public DurationSpinnerAdapter(Context context, TreeMap entries) {
		super(context, entries);
	}

	/**
	 * The lookup goes through CountryNameComparator, so the given string matches the entry whose
	 * code resolves to the same country name. With no match, offers becomes null and the count
	 * drops to 0.
	 */
	public final void setSelectedKey(String code) {
		this.selectedKey = code;
		offers = (DidOffer[]) entries.get(selectedKey);
	}

	@Override
	public final Object getItem(int position) {
		// Returns a DidOffer rather than a country code string, unlike the parent adapter.
		return offers[position];
	}

	@Override
	public final int getCount() {
		return offers == null ? 0 : offers.length;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView);
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.did_spiner_droped, null);
		}
		DidOffer offer = (DidOffer) getItem(position);
		String textToShow = "";
		if (offer != null) {
			// For an offer with months 3 this gives "3 month/" followed by the formatted price.
			textToShow = offer.months + " month/" + CurrencyFormatter.formatAmount(offer.price);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.did_spiner_text);
		textView.setText(textToShow);
		return convertView;
	}

	@Override
	protected final View createView(int position, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.did_spiner_closed, null);
		}
		DidOffer offer = (DidOffer) getItem(position);
		String textToShow = "";
		if (offer != null) {
			textToShow = offer.months + " month/" + CurrencyFormatter.formatAmount(offer.price);

		}
		TextView textView = (TextView) convertView.findViewById(R.id.did_spiner_text);
		textView.setText(textToShow);
		return convertView;
	}

}
