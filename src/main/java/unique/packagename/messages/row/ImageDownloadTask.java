/*
 * Fetches an image attachment through downloadThumbnail in the background. If the file then exists
 * in the attachments folder, it rebinds the list. When built with open set, it also opens the file
 * with FileOpener. The args array is read by position: id, two ints, local file name, extension.
 * Both ints must parse or doInBackground throws.
 */
package unique.packagename.messages.row;

import android.os.AsyncTask;

import com.jalvatra.util.Log;

import java.io.File;

import unique.packagename.VippieApplication;
import unique.packagename.messages.widget.FileOpener;
import unique.packagename.util.FilePaths;
import unique.packagename.util.StringUtils;

final class ImageDownloadTask extends AsyncTask<String, Integer, String> {
    final ImageAttachmentRow owner;
    final boolean open;

    ImageDownloadTask(ImageAttachmentRow owner, boolean open) {
        this.owner = owner;
        this.open = open;
    }

    @Override
    protected String doInBackground(String... args) {
        new StringBuilder("ImageAtt run download id: ").append(args[0]);
        Log.debug();

        String file = VippieApplication.getSipService().getAttachmentManager()
                .downloadThumbnail(VippieApplication.getSettings().getAccount(),
                        Long.parseLong(args[0]), Integer.parseInt(args[1]),
                        Integer.parseInt(args[2]), args[4]);

        // A non-empty path from downloadThumbnail is replaced by the local file name. An empty
        // result is passed through unchanged, and onPostExecute logs it as an error.
        return !StringUtils.isEmpty(file) ? args[3] : file;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(null);
        if (!StringUtils.isEmpty(result)) {
            File file = new File(FilePaths.getPath("attachments/"), result);
            if (file.exists()) {
                // A download the user asked for opens the image in a viewer as soon as it arrives;
                // either way the list is rebound.
                if (open) {
                    // The mime type is always image/jpg, whatever the extension.
                    FileOpener.openFile(owner.listContext.context, file, "image/jpg");
                }
                owner.listContext.adapter.notifyDataSetChanged();
            }
        } else {
            Log.error();
        }
    }
}
