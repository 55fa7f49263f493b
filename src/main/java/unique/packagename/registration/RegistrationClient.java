/*
 * Maps an international phone number to the regions that share its calling code, offline through
 * libphonenumber. lookupNumber normalizes and parses the text and returns those regions, and
 * hasResults tells a caller whether that array has any entry.
 */
package unique.packagename.registration;

import android.content.Context;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline number to country lookup through libphonenumber.
 */
public final class RegistrationClient {

    private final Context context;

    public RegistrationClient(Context context) {
        this.context = context;
    }

    /**
     * lookupNumber can return an empty array as well as null, e.g. for a calling code whose only
     * region is the non-geographic 001.
     */
    public static boolean hasResults(PhoneNumberInfo[] result) {
        return result != null && result.length > 0;
    }

    /**
     * Countries of an international number ("+..." or "00..."), the number's own region first,
     * then the other regions of its calling code; null for a national number or one that does
     * not parse.
     */
    public PhoneNumberInfo[] lookupNumber(String number) {
        if (number == null) {
            return null;
        }
        // Keeps digits and '+' and drops spaces, dashes and brackets, e.g. "0044 (20) 7946"
        // becomes "0044207946", and then "+44207946" below.
        String digits = number.replaceAll("[^0-9+]", "");
        if (digits.startsWith("00")) {
            digits = "+" + digits.substring(2);
        }
        if (!digits.startsWith("+")) {
            return null;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            // Region "ZZ" means unknown, so only the "+" form parses, and the calling code is
            // taken from the digits after it.
            Phonenumber.PhoneNumber parsed = util.parse(digits, "ZZ");
            int code = parsed.getCountryCode();
            List<PhoneNumberInfo> result = new ArrayList<PhoneNumberInfo>();
            String own = util.getRegionCodeForNumber(parsed);
            // ZZ and 001 are not countries, so a number whose own region is unknown or
            // non-geographic adds nothing here.
            if (own != null && !"ZZ".equals(own) && !"001".equals(own)) {
                result.add(new PhoneNumberInfo(own, code));
            }
            // Adds the other regions of the calling code after the own one, skipping the own one
            // so it is not listed twice.
            for (String region : util.getRegionCodesForCountryCode(code)) {
                if (!region.equals(own) && !"001".equals(region)) {
                    result.add(new PhoneNumberInfo(region, code));
                }
            }
            return result.toArray(new PhoneNumberInfo[result.size()]);
        } catch (NumberParseException e) {
            return null;
        }
    }
}
