/*
 * Follows the same steps as AudioDownloadTask. It downloads the file named by the id and extension
 * arguments in the background, then rebinds the list if the third argument names an existing file
 * in the attachments folder.
 */
package unique.packagename.messages.row;

import android.os.AsyncTask;

import java.io.File;

import unique.packagename.VippieApplication;
import unique.packagename.util.FilePaths;

final class AudioSaveTask extends AsyncTask<String, Integer, String> {
    final AudioAttachmentRow owner;

    AudioSaveTask(AudioAttachmentRow owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(String... args) {
        VippieApplication.getSipService().getAttachmentManager()
                .downloadFile(VippieApplication.getSettings().getAccount(),
                        Long.parseLong(args[0]), args[1]);

        // Returns the local name rather than a result, so success is judged only by whether the
        // file exists.
        return args[2];
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(null);
        if (new File(FilePaths.getPath("attachments/"), result).exists()) {
            owner.listContext.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
