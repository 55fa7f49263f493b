package unique.packagename.util;

import android.content.Intent;

/**
 * Carries flags and shared content from an intent the app received to the intent it starts next,
 * so URI read grants of shared content go along.
 */
public final class IntentFlags {

	private IntentFlags() {
	}

	public static void copyFlags(Intent from, Intent to) {
		to.addFlags(from.getFlags());
		// a shared file goes along, with the clip data that holds its read grant
		if (from.hasExtra(Intent.EXTRA_STREAM)) {
			to.putExtra(Intent.EXTRA_STREAM, (android.os.Parcelable) from.getParcelableExtra(Intent.EXTRA_STREAM));
			to.setClipData(from.getClipData());
		}
	}

	public static void apply(Intent from, Intent to) {
		copyFlags(from, to);
	}

	public static boolean requiresNewTask(Intent intent) {
		return (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
	}

	/**
	 * ACTION_SEND or ACTION_SEND_MULTIPLE.
	 */
	public static boolean isShareIntent(Intent intent) {
		String action = intent.getAction();
		return Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action);
	}

	/**
	 * Action, type, extras (text, stream), clip data and flags of a share intent.
	 */
	public static void copyShareData(Intent from, Intent to) {
		to.setAction(from.getAction());
		to.setType(from.getType());
		if (from.getExtras() != null) {
			to.putExtras(from.getExtras());
		}
		to.setClipData(from.getClipData());
		copyFlags(from, to);
	}
}
