/*
 * Moves a SearchingDialog between three states by message code. Code 0 shows the searching
 * section, code 1 the found section and code 2 the non-app section. Each state sets the title and
 * makes exactly one of the three sections visible. Unknown codes fall through the switch and are
 * ignored.
 */
package unique.packagename.dialer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

final class SearchingDialogHandler extends Handler {
    final SearchingDialog dialog;

    SearchingDialogHandler(SearchingDialog searchingdialog) {
        dialog = searchingdialog;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            Log.debug();
            // The searching text is reset here because codes 1 and 2 overwrite it.
            dialog.titleView.setText(R.string.calling_searching);
            dialog.searchingTextView.setText(R.string.dialer_msg_searching_number);
            dialog.searchSection.setVisibility(View.VISIBLE);
            dialog.foundVippieSection.setVisibility(View.GONE);
            dialog.nonVippieSection.setVisibility(View.GONE);
            // Each state shows the dialog if it is hidden.
            if (!dialog.isShowing())
                dialog.show();
            return;

        case 1:
            Log.debug();
            // The app name fills the title's format argument.
            dialog.titleView.setText(String.format(dialog.context.getString(R.string.calling_found_vippie), new Object[] {
                dialog.context.getString(R.string.app_name)
            }));
            String s = String.format(dialog.context.getString(R.string.dialer_msg_number_is_vippie,
                dialog.context.getString(R.string.app_name)));
            dialog.searchingTextView.setText(s);
            dialog.searchSection.setVisibility(View.GONE);
            dialog.foundVippieSection.setVisibility(View.VISIBLE);
            dialog.nonVippieSection.setVisibility(View.GONE);
            if (!dialog.isShowing())
                dialog.show();
            break;

        case 2:
            Log.debug();
            dialog.titleView.setText(String.format(dialog.context.getString(R.string.calling_found_nonvippie), new Object[] {
                dialog.context.getString(R.string.app_name)
            }));
            // Code 2 may carry text in obj, which is shown through toString; without it the
            // previous searching text stays.
            if (message.obj != null)
                dialog.searchingTextView.setText(message.obj.toString());
            dialog.searchSection.setVisibility(View.GONE);
            dialog.foundVippieSection.setVisibility(View.GONE);
            dialog.nonVippieSection.setVisibility(View.VISIBLE);
            if (!dialog.isShowing())
                dialog.show();
            break;
        }
    }
}
