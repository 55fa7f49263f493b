/*
 * Rewrites the dialpad number when the user picks a country in DialerFragment's spinner. It reads
 * the dialing code from the selected label. A short or empty number is replaced by a plus and that
 * code. A number with a detected country code has the code swapped, and any other number gets the
 * code put in front.
 */
package unique.packagename.dialer;

import android.view.View;
import android.widget.AdapterView;

import unique.packagename.sip.PhoneNumbers;
import com.jalvatra.util.Log;

final class CountrySelectedListener implements AdapterView.OnItemSelectedListener {
	final DialerFragment fragment;

	CountrySelectedListener(DialerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Log.error();
		if (fragment.countryReady) {

			fragment.selectedCountry = position;

			String number = fragment.dialpad.getNumber();

			new StringBuilder("DialerFragment changeCountry number ").append(number).append(" position ").append(position);
			Log.debug();

			String countryCode = fragment.countryAdapter.getItem(fragment.selectedCountry).toString();
			// Labels must contain "(+" followed by ")". Example: "X (+48) [PL]" gives start just
			// after "(+" and end at ")", so the code is "48".
			int start = countryCode.indexOf("(+") + 2;
			int end = countryCode.indexOf(")", start);
			countryCode = countryCode.substring(start, end);

			String tempIIN = PhoneNumbers.formatWithPrefix(number, "", "");

			// Empty numbers, or numbers whose prefix-formatted form is shorter than 5 characters,
			// become just + and the code.
			if (number.isEmpty() || tempIIN.length() < 5) {
				number = "+" + countryCode;
			} else {
				String countryCode2 = PhoneNumbers.getCountryCode2(number);
				Log.debug();
				// When a country code is found, the international prefix and the national number
				// are kept and only the code between them changes.
				if (countryCode2 != null) {
					number = PhoneNumbers.getInternationalPrefix(number) + countryCode + PhoneNumbers.getNationalNumber2(number);
				} else {
					number = "+" + countryCode + number;
				}
			}
			fragment.dialpad.setNumber(number);
		} else {
			// The first selection comes from the initial setup and is ignored
			fragment.countryReady = true;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// With no selection the index falls back to 0.
		fragment.selectedCountry = 0;
	}
}
