package unique.packagename.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fixed-pattern date format for timestamps and API values (English digits whatever the device
 * locale).
 */
public final class DateFormatter extends SimpleDateFormat {

	public DateFormatter(String pattern) {
		super(pattern, Locale.US);
	}

	public final String formatDate(Date date) {
		return format(date);
	}
}
