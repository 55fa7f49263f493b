package unique.packagename.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Creates the dialog GlobalDialog shows on the current activity.
 */
public interface DialogProvider {
	Dialog createDialog(Context context);
}
