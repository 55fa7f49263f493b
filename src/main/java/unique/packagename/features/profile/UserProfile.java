/*
 * Holds the editable profile fields, read from profile JSON or a Parcel and written to a Parcel in
 * the same order. Fields start as empty text, a zero timezone and the DEFAULT_FLAG subscription,
 * and 1900-01-01 stands for no birth date. The modified flag turns true on the first differing
 * edit through markIfChanged and then stays true.
 */
package unique.packagename.features.profile;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.util.DateFormatter;
import unique.packagename.util.DateUtils;

public class UserProfile implements Parcelable {

	public static final Parcelable.Creator CREATOR = new UserProfileCreator();
	public static final Boolean DEFAULT_FLAG = Boolean.FALSE;
	String firstName = "", lastName = "", email = "";
	String country = "", city = "", gender = "";
	int timezone = 0;
	Date birthDate = null;
	Boolean subscribed = DEFAULT_FLAG;
	String phoneNumber = "";
	String username = "";
	private boolean pending;
	/**
	 * Set by markIfChanged and carried through the Parcel; nothing here resets it to false.
	 */
	boolean modified = false;
	
	/**
	 * Reads the keys in order. A missing or mistyped key throws JSONException, which resets most
	 * fields to their defaults, including birthDate to 1900-01-01.
	 */
	public UserProfile(JSONObject json) {
		try {
			firstName = json.getString("fn");
			lastName = json.getString("ln");
			email = json.getString("em");
			country = json.getString("co");
			city = json.getString("ci");
			gender = json.getString("sx");
			timezone = json.getInt("tz");
			
			// A malformed "bd" leaves birthDate at the default date, but the remaining keys are still read.
			try {
				birthDate = parseBirthDate("1900-01-01");
				// An empty bd string also yields the default date, through parseBirthDate.
				birthDate = parseBirthDate(json.getString("bd"));
			} catch (ParseException ex) {
				ex.printStackTrace();
			}
			
			// Only an sp value of exactly 1 counts as subscribed, so both 0 and 2 give false.
			subscribed = 1 == json.getInt("sp");
			phoneNumber = json.getString("pn");
			username = json.getString("un");
		} catch (JSONException ex) {
			ex.printStackTrace();
			firstName = "";
			lastName = "";
			email = "";
			country = "";
			city = "";
			gender = "";
			timezone = 0;
			try {
				birthDate = parseBirthDate("1900-01-01");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			subscribed = DEFAULT_FLAG;
			username = "";
		}
	}
	
	/**
	 * Must read in exactly the order writeToParcel writes; changing one side alone misaligns every
	 * field after it.
	 */
	public UserProfile(Parcel in) {
		firstName = in.readString();
		lastName = in.readString();
		email = in.readString();
		country = in.readString();
		city = in.readString();
		gender = in.readString();
		timezone = in.readInt();
		birthDate = new Date(in.readLong());
		subscribed = in.readByte() == 1;
		phoneNumber = in.readString();
		username = in.readString();
		modified = in.readByte() == 1;
	}

	// An empty value stands for the default date 1900-01-01
	public static Date parseBirthDate(String raw) throws ParseException {
		DateFormatter format = new DateFormatter("yyyy-MM-dd");
		if("".equals(raw)) {
			return format.parse("1900-01-01");
		}
		return format.parse(raw);
	}

	/**
	 * Compares by date through DateUtils.isSameDate, and returns false if the default date cannot
	 * be parsed.
	 */
	public static boolean isDefaultBirthDate(final Date birthDate) {
		boolean isDefault = false;
		try {
			isDefault = DateUtils.isSameDate(birthDate, parseBirthDate("1900-01-01"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isDefault;
	}

	public final String formatBirthDate(final Context cxt) {
		return DateUtils.formatDate(cxt, birthDate);
	}

	/**
	 * Marks the profile modified only if the new gender differs; a null gender leaves the flag
	 * alone but is still stored.
	 */
	public final void setGender(final String gender) {
		markIfChanged(this.gender, gender);
		this.gender = gender;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(firstName);
		out.writeString(lastName);
		out.writeString(email);
		out.writeString(country);
		out.writeString(city);
		out.writeString(gender);
		out.writeInt(timezone);
		// The date travels as epoch milliseconds and is read back with new Date(long).
		out.writeLong(birthDate.getTime());
		// subscribed and modified each take one byte: 1 for true and 0 for false.
		out.writeByte((byte) (subscribed ? 1 : 0));
		out.writeString(phoneNumber);
		out.writeString(username);
		out.writeByte((byte)(modified ? 1 : 0));
	}
	
	/**
	 * Does nothing once modified is true or when newValue is null. Otherwise it sets modified when
	 * the values differ by equals, so "a" to "a" leaves it false and "a" to "b" sets it.
	 */
	final void markIfChanged(final Object oldValue, final Object newValue) {
        if (newValue == null || modified) {
            return;
        }
        modified = !newValue.equals(oldValue);
    }
}
