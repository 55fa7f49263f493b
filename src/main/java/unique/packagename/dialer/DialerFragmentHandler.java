/*
 * Applies UI updates posted by DialerFragment and its listeners, on the looper of the thread that
 * created the fragment. Message 5 formats balance text for the balance button. Messages 7 and 9
 * show or hide the add-contact icon and realign the country spinner with the current number.
 * Message 10 starts a balance refresh, and 11 puts a call log number into the dialpad. For 7 and 9
 * the spinner's selection listener is removed while the country is chosen and restored in each
 * branch afterwards.
 */
package unique.packagename.dialer;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.VippieApplication;
import unique.packagename.features.balance.BalanceConstants;
import unique.packagename.features.balance.BalanceProvider;
import unique.packagename.sip.PhoneNumbers;
import com.jalvatra.util.Log;

final class DialerFragmentHandler extends Handler {
	final DialerFragment fragment;

	DialerFragmentHandler(DialerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			String balance = (String) msg.obj;
			// A fragment that is no longer added skips the update, since getActivity() would
			// return null.
			if (fragment.isAdded()) {
				DisplayMetrics m = new DisplayMetrics();
				fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(m);

				String accountState = fragment.getString(R.string.msg_account_state);
				SpannableString buyCreditsSpan = new SpannableString(balance);
				// Screens at low density or below show only the balance. Higher densities put the
				// account-state label, a colon and a line break in front of it.
				if (m.densityDpi > DisplayMetrics.DENSITY_LOW) {
					buyCreditsSpan = new SpannableString(accountState + ":\n" + balance);
					ForegroundColorSpan spanColor = new ForegroundColorSpan(fragment.getResources().getColor(R.color.vippie_violet));
					// Example: with a 7-character label, index 7 is the colon, 8 the line break
					// and 9 the first balance character. The color covers 8 to the end.
					buyCreditsSpan.setSpan(spanColor, accountState.length() + 1, buyCreditsSpan.length(), 0);
					// Medium density shrinks the label and colon to 70%. Any higher density
					// instead enlarges the line break and balance to 120%.
					if (m.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
						RelativeSizeSpan spanSize = new RelativeSizeSpan((float) 0.7);
						buyCreditsSpan.setSpan(spanSize, 0, accountState.length() + 1, 0);
					} else {
						RelativeSizeSpan spanSize = new RelativeSizeSpan((float) 1.2);
						buyCreditsSpan.setSpan(spanSize, accountState.length() + 1, buyCreditsSpan.length(), 0);
					}
				}
				fragment.balanceButton.setText(buyCreditsSpan, TextView.BufferType.SPANNABLE);
			}
			break;
		case 7:
			String number;
			fragment.addContactIcon.setVisibility(View.VISIBLE);

			fragment.countrySpinner.setOnItemSelectedListener(null);
			number = fragment.dialpad.getNumber();

			// A number with an international prefix takes its country from the region code. The
			// spinner is hidden when no region is found.
			if (!number.isEmpty() && !PhoneNumbers.getInternationalPrefix(number).isEmpty()) {
				// The value of getProxy() is passed as the user's country code for the region
				// lookup.
				String userCountryCode = VippieApplication.getSettings().getProxy();
				String iso = PhoneNumbers.getRegionCode(number, userCountryCode);
				new StringBuilder("DialerFragment changeNumber ").append(number).append(" userCountryCode: ").append(userCountryCode)
						.append(" iso: ").append(iso).append(" CountryCode ").append(PhoneNumbers.getCountryCode2(number));
				Log.debug();

				if (iso != null) {
					fragment.countrySpinner.setVisibility(View.VISIBLE);
					fragment.selectCountryByIso(iso);
				} else {
					fragment.countrySpinner.setVisibility(View.INVISIBLE);
				}
				fragment.countrySpinner.setOnItemSelectedListener(fragment.countrySelectedListener);

			} else {
				fragment.countrySpinner.setVisibility(View.VISIBLE);
				// Without a prefix, the spinner is shown and set from getRealm() as an ISO tag.
				// When that is empty, it is set from getProxy() as a dialing code.
				String countryIso = VippieApplication.getSettings().getRealm();
				if (countryIso.isEmpty()) {
					String userCountryCode = VippieApplication.getSettings().getProxy();
					// Example: proxy "44" matches a label containing "(+44)". The value stays 0
					// when proxy is empty or nothing matches.
					int selCountry = 0;
					if (!userCountryCode.equals("")) {
						for (int i = 0; i < fragment.countryAdapter.getCount(); i++) {
							if (fragment.countryAdapter.getItem(i).toString().contains("(+" + userCountryCode + ")")) {
								selCountry = i;
								break;
							}
						}
					}
					fragment.selectedCountry = selCountry;
					fragment.countrySpinner.setSelection(fragment.selectedCountry, true);
				} else {
					fragment.selectCountryByIso(countryIso);
				}
				fragment.countrySpinner.setOnItemSelectedListener(fragment.countrySelectedListener);
			}
			break;
		case 9:
			String numberSecond;
			// Same steps as message 7, except that the add-contact icon is hidden.
			fragment.addContactIcon.setVisibility(View.INVISIBLE);

			fragment.countrySpinner.setOnItemSelectedListener(null);
			numberSecond = fragment.dialpad.getNumber();
			if (!numberSecond.isEmpty() && !PhoneNumbers.getInternationalPrefix(numberSecond).isEmpty()) {
				String userCountryCode = VippieApplication.getSettings().getProxy();
				String iso = PhoneNumbers.getRegionCode(numberSecond, userCountryCode);
				new StringBuilder("DialerFragment changeNumber ").append(numberSecond).append(" userCountryCode: ").append(userCountryCode)
						.append(" iso: ").append(iso).append(" CountryCode ").append(PhoneNumbers.getCountryCode2(numberSecond));
				Log.debug();

				if (iso != null) {
					fragment.countrySpinner.setVisibility(View.VISIBLE);
					fragment.selectCountryByIso(iso);
				} else {
					fragment.countrySpinner.setVisibility(View.INVISIBLE);
				}
				fragment.countrySpinner.setOnItemSelectedListener(fragment.countrySelectedListener);

			} else {
				fragment.countrySpinner.setVisibility(View.VISIBLE);
				String countryIso = VippieApplication.getSettings().getRealm();
				if (countryIso.isEmpty()) {
					String userCountryCode = VippieApplication.getSettings().getProxy();
					int selCountry = 0;
					if (!userCountryCode.equals("")) {
						for (int i = 0; i < fragment.countryAdapter.getCount(); i++) {
							if (fragment.countryAdapter.getItem(i).toString().contains("(+" + userCountryCode + ")")) {
								selCountry = i;
								break;
							}
						}
					}
					fragment.selectedCountry = selCountry;
					fragment.countrySpinner.setSelection(fragment.selectedCountry, true);
				} else {
					fragment.selectCountryByIso(countryIso);
				}
				fragment.countrySpinner.setOnItemSelectedListener(fragment.countrySelectedListener);
			}
			break;
		case 10:
			// The provider is fetched again here rather than read from the fragment. Nothing
			// happens when balance features are absent.
			BalanceProvider manager = VippieApplication.getFeatures().getBalance();
			if (manager != null) {
				manager.refresh(BalanceConstants.REFRESH_START);
			}
			break;
		case 11:
			String newNumber = ((String) msg.obj);
			// Example: "int4812" becomes "+4812". Every occurrence of int is replaced, not only
			// the leading one.
			newNumber = newNumber.startsWith("int") ? newNumber.replace("int", "+") : newNumber;
			fragment.dialpad.setNumber(newNumber);
		}
	}
}
