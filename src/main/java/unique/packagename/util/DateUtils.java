package unique.packagename.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads the "yyyy-MM-dd HH:mm:ss" dates stored in the database and sent by the servers, and
 * formats dates for display in the device's date and time style.
 */
public final class DateUtils {

	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private DateUtils() {
	}

	public static Date parse(String value) throws ParseException {
		return parse(value, TimeZone.getDefault());
	}

	public static Date parse(String value, TimeZone timeZone) throws ParseException {
		DateFormatter format = new DateFormatter(DATE_TIME_PATTERN);
		format.setTimeZone(timeZone);
		return format.parse(value);
	}

	public static Date parse(String value, String pattern) throws ParseException {
		return new DateFormatter(pattern).parse(value);
	}

	public static Date parseDate(String value) throws ParseException {
		return parse(value);
	}

	public static Date parseDate(String value, TimeZone timeZone) throws ParseException {
		return parse(value, timeZone);
	}

	/**
	 * The time for a date of today, otherwise the date; null for a null date.
	 */
	public static String formatDate(Context context, Date date) {
		if (date == null) {
			return null;
		}
		return isSameDate(date, new Date()) ? formatTime(context, date) : formatDay(context, date);
	}

	public static String formatDay(Context context, Date date) {
		return DateFormat.getDateFormat(context).format(date);
	}

	public static String format(Context context, Date date) {
		return formatDay(context, date);
	}

	public static String formatTime(Context context, Date date) {
		return DateFormat.getTimeFormat(context).format(date);
	}

	public static String formatDisplay(Context context, Date date) {
		return formatDay(context, date) + " " + formatTime(context, date);
	}

	/**
	 * Seconds as "MM:SS", or "H:MM:SS" from one hour: 75 gives "01:15".
	 */
	public static String formatDuration(long seconds) {
		return android.text.format.DateUtils.formatElapsedTime(seconds);
	}

	/**
	 * True when both dates fall on the same calendar day in the default time zone.
	 */
	public static boolean isSameDate(Date first, Date second) {
		Calendar a = Calendar.getInstance();
		a.setTime(first);
		Calendar b = Calendar.getInstance();
		b.setTime(second);
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
