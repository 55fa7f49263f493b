/*
 * Downloads an audio attachment off the main thread. When it finishes, it rebinds the list if the
 * file now exists in the attachments folder. execute must receive the message id, the extension
 * and the local file name, in that order. The id must parse as a long.
 */
package unique.packagename.messages.row;

import android.os.AsyncTask;

import java.io.File;

import unique.packagename.VippieApplication;
import unique.packagename.util.FilePaths;

final class AudioDownloadTask extends AsyncTask<String, Integer, String> {
    final AudioAttachmentRow owner;

    AudioDownloadTask(AudioAttachmentRow owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(String... args) {

        VippieApplication.getSipService().getAttachmentManager()
                .downloadFile(VippieApplication.getSettings().getAccount(),
                        Long.parseLong(args[0]), args[1]);

        // Hands over the file name, not a download status. onPostExecute judges success by whether
        // the file exists.
        return args[2];
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(null);
        if (new File(FilePaths.getPath("attachments/"), result).exists()) {
            owner.listContext.adapter.notifyDataSetChanged();
        }
    }
}
