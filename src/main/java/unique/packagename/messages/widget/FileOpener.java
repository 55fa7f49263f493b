/*
 * Opens a local file in another app through a view intent with the given MIME type; when no app
 * handles that type, the failure is only logged.
 */
package unique.packagename.messages.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalvatra.util.Log;

import java.io.File;

/**
 * Opens a file in whatever application views its MIME type.
 */
public final class FileOpener {

    private FileOpener() {
    }

    public static void openFile(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        // Starting an activity from a context that is not an activity requires a new task, and the
        // caller may pass any context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.warn("FileOpener: no viewer for " + mimeType, e);
        }
    }
}
