/*
 * Normalises and formats phone numbers as digit strings. stripNonDialChars and
 * toInternationalFormat do the prefix handling, and formatWithPrefix combines them.
 * normalizeNumber has its own rules when the country code equals defaultCountryCode, and the
 * parse-based methods use the phone number library to group digits or extract region, country code
 * and national number.
 */
package unique.packagename.sip;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber;
import com.jalvatra.util.Log;

public final class PhoneNumbers {
	private static PhoneNumberUtil phoneNumberUtil;
	/**
	 * normalizeNumber applies its area-code rules only when the passed country code equals this
	 * value.
	 */
	public static String defaultCountryCode;

	static
	{
		phoneNumberUtil = PhoneNumberUtil.getInstance();
		defaultCountryCode = "55";
	}

	/**
	 * A null phone gives ""; every "int" is removed before normalising and one is put back in
	 * front afterwards.
	 */
	public static String normalizeNumber(String phone, String countryCode) {
		if (phone != null)
		{
			boolean hasInt = phone.startsWith("int");
			if (hasInt)
				phone = phone.replace("int", "");
			phone = stripNonDialChars(phone);
			// Example with country code equal to the default, "55": "(11) 9876" strips to
			// "119876", has no prefix and does not start with "55", so it becomes "55119876".
			if (countryCode.equals(defaultCountryCode)) {
				if (phone.startsWith("+"))
					phone = phone.substring(1);
				else if (phone.startsWith("00"))
					phone = phone.substring(2);
				else if (phone.startsWith("0")) {
					// After dropping the leading 0, if the rest starts with one of brazilAreaCodes
					// those two digits are dropped as well before the country code is prepended.
					phone = phone.substring(1);
					boolean hasAreaCode = false;
					for (String areaCode : brazilAreaCodes) {
						if (phone.startsWith(areaCode)) {
							hasAreaCode = true;
							break;
						}
					}
					phone = countryCode + (hasAreaCode? phone.substring(2) : phone);
				} else if (!phone.startsWith(countryCode)) {
					phone = countryCode + phone;
				}
			} else phone = toInternationalFormat(phone, countryCode);
			if (hasInt) {
				phone = "int" + phone;
			}
		}
		else phone = "";
		return phone;
	}

	/**
	 * Each check runs in turn, not as alternatives. Example with "55": "+5511987" becomes
	 * "5511987", and the leading "55" is then removed, giving "11987".
	 */
	public static String toNationalNumber(String phone, String countryCode) {
		if (phone.startsWith("+")) phone = phone.substring(1);
		if (phone.startsWith("00")) phone = phone.substring(2);
		if (phone.startsWith("011")) phone = phone.substring(3);
		if (phone.startsWith("0")) phone = countryCode + phone.substring(1);
		// replaceFirst treats countryCode as a regular expression, which is harmless for a digit
		// string.
		return phone.startsWith(countryCode) ? phone.replaceFirst(countryCode, "") : phone;
	}

	/**
	 * Keeps only digits, "*" and "#", plus a single leading "+" if the input had a "+" anywhere;
	 * "+48 (12) 345-67" becomes "+481234567".
	 */
	public static String stripNonDialChars(String phoneNumber) {
		return phoneNumber.contains("+")?
				"+" + phoneNumber.replaceAll("[^0-9*#]","") : phoneNumber.replaceAll("[^0-9*#]","");
	}

	/**
	 * Numbers containing "*" are returned untouched. Otherwise only the first matching rule
	 * applies, for example "0123" with "48" becomes "48123", while "+48123" only loses its "+".
	 */
	private static String toInternationalFormat(String phone, String countryCode) {
		if (!phone.contains("*")) {
			if (phone.startsWith("+"))
				phone = phone.substring(1);
			else if (phone.startsWith("00"))
				phone = phone.substring(2);
			else if (phone.startsWith("011"))
				phone = phone.substring(3);
			else if (phone.startsWith("0"))
				phone = countryCode + phone.substring(1);
			else if (!phone.startsWith(countryCode)) phone = countryCode + phone;
		}
		return phone;
	}

	/**
	 * Example: "0123" with country code "48" and prefix "+" does not start with "48", so it
	 * becomes "+" plus "48123", giving "+48123".
	 */
	public static String formatWithPrefix(String phone, String countryCode, String prefix) {
		phone = stripNonDialChars(phone);
		if (phone.startsWith(countryCode))
			phone = prefix + countryCode + toInternationalFormat(phone, countryCode);
		else phone = prefix + toInternationalFormat(phone, countryCode);
		return phone;
	}

	public static String formatInternational(String phone, String countryCode)
	{
		// Empty numbers and numbers containing "*" are returned unchanged, and so is the input
		// when parsing fails.
		if (!TextUtils.isEmpty(phone) && !phone.contains("*"))
		{
			try
			{
				String prefix = getInternationalPrefix(phone);
				if (prefix.isEmpty())
				{
					Phonenumber.PhoneNumber number = phoneNumberUtil.parse(formatWithPrefix(phone, countryCode, "+"), "");
					// The library output starts with "+" and the country code, which the substring
					// cuts off, leaving the grouped national part.
					phone = phoneNumberUtil.format(number, PhoneNumberFormat.INTERNATIONAL).substring(countryCode.length()+1);
				}
				else
				{
					Phonenumber.PhoneNumber number = phoneNumberUtil.parse(formatWithPrefix(phone, "", "+"), "PL");
					// Numbers dialled with a "+", "00" or "011" prefix keep that prefix in front
					// of the library's grouped output in place of its "+".
					phone = prefix + phoneNumberUtil.format(number, PhoneNumberFormat.INTERNATIONAL).substring(1).replace("*", "");
				}
			}
			catch (NumberParseException e)
			{
				new StringBuilder("PhoneNumberVippie falied parsing number:").append(e.getMessage());
				Log.warn();
			}
		}
		return phone;
	}

	/**
	 * Any failure gives null. When the library finds no region for the parsed number, the result
	 * falls back to the main region for its country code.
	 */
	public static String getRegionCode(String phone, String countryCode) {
		phone = formatWithPrefix(phone, countryCode, "+");
		String iso = null;
		try {
			Phonenumber.PhoneNumber number = phoneNumberUtil.parse(phone + "00", "");
			iso = phoneNumberUtil.getRegionCodeForNumber(number);
			new StringBuilder("PhoneNumberVippie countryCode ").append(number.toString()).append(" iso ").append(iso);
			Log.debug();
			if (iso == null) {
				iso = phoneNumberUtil.getRegionCodeForCountryCode(number.getCountryCode());
				Log.debug();
			}
		} catch (Exception e) {

		}
		return iso;
	}

	/**
	 * On a parse failure the "+"-prefixed string from formatWithPrefix is returned instead of the
	 * national digits.
	 */
	public static String getNationalNumber2(String phone) {
		phone = PhoneNumbers.formatWithPrefix(phone, "", "+");
		String nationalNumber = phone;
		try {
			nationalNumber = String.valueOf(phoneNumberUtil.parse(phone, "").getNationalNumber());
			Log.debug();
		} catch (Exception e) {

		}
		return nationalNumber;
	}

	/**
	 * Only numbers starting with an international prefix get a country code; others, or any parse
	 * failure, give null.
	 */
	public static String getCountryCode2(String phone) {
		String countryCode = null;
		try {
			if (!getInternationalPrefix(phone).isEmpty()) {
				phone = PhoneNumbers.formatWithPrefix(phone, "", "+");
				countryCode = String.valueOf(phoneNumberUtil.parse(phone, "").getCountryCode());
				Log.debug();
			}
		} catch (Exception e) {
		}
		return countryCode;
	}

	public static String getInternationalPrefix(String phone) {
		// "011" is tested after "00", but the two can never both match, so the order does not
		// change the result.
		return phone.startsWith("+")? "+" : phone.startsWith("00")? "00" : phone.startsWith("011")? "011" : "";
	}

	/**
	 * Two-digit codes checked only by normalizeNumber, after a leading 0 has been dropped.
	 */
	private static String[] brazilAreaCodes = {
			"12", "13", "14", "15", "16", "17", "18", "19", "21",
			"23", "24", "25", "26", "27", "28", "29", "31", "32",
			"34", "35", "36", "38", "41", "42", "43", "45", "46",
			"47", "48", "49", "51", "52", "53", "54", "56", "57",
			"58", "61", "62", "63", "64", "65", "67", "69", "71",
			"72", "75", "81", "84", "85", "89", "91", "95", "96", "98"};
}
