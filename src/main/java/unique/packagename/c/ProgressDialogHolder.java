/*
 * Supplies HttpRequestTask's progress dialog through DialogProvider. The task later reads the
 * dialog field to dismiss it.
 */
package unique.packagename.c;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.rcs.tamaapp.R;

import unique.packagename.util.DialogProvider;

final class ProgressDialogHolder implements DialogProvider {
    
    final HttpRequestTask owner;
    ProgressDialog dialog;

    ProgressDialogHolder(HttpRequestTask task) {
        super();
        this.owner = task;
    }

    @Override
    public final Dialog createDialog(Context context) {
        // The dialog is built once and reused. It is not cancelable, so the user cannot close it
        // while the request runs.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(R.string.http_connecting));
            dialog.setCancelable(false);
        }
        return dialog;
    }

}
