/*
 * Shows a phone number with a leading plus unless MediaHandler treats it as local, and returns it
 * through getText without that plus.
 */
package unique.packagename.features.profile;

import android.content.Context;
import android.widget.RadioButton;

import unique.packagename.sip.MediaHandler;

final class PhoneRadioButton extends RadioButton {

    final UserDidNumberActivity activity;

    public PhoneRadioButton(final UserDidNumberActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

	public final void setPhoneText(final String phone, final boolean isTollFree) {
        String number = null;
        // Toll-free numbers always get the plus, even when isLocalNumber is true, so a local
        // toll-free number is shown as "+" followed by its digits.
        if(!MediaHandler.isLocalNumber(phone) || isTollFree){
        	number = "+" + phone;
        }else{
        	number = phone;
        }
		// The two leading spaces are only padding; getText trims them off.
		super.setText("  " + number);
	}

	public final void setPhoneText(final String number) {
		setPhoneText(number, false);
	}

	@Override
	public final CharSequence getText() {
		String phone = super.getText().toString().trim();
		// The local check runs on trimmed text that still carries any plus.
		if(!MediaHandler.isLocalNumber(phone) && phone.startsWith("+")){
			phone = phone.substring(1);
		}
		return phone;
	}
}
