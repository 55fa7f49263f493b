/*
 * Turns version-check results into dialogs on the activity's thread. VersionCheckRunnable sends
 * what 0 for a required update and what 1 for an optional one, each carrying the release note as
 * obj, which is appended after a newline to the localized message.
 */
package unique.packagename.tabs;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.rcs.tamaapp.R;

final class UpdateMessageHandler extends Handler {
    final TabsFragmentActivity activity;

    UpdateMessageHandler(final TabsFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Any other what value is ignored.
        switch (msg.what) {

	        // Required update: back and outside touches cannot cancel this dialog, so the user
	        // must choose update or exit.
	        case 0:
		        String val = (String) msg.obj;
		
		        AlertDialog.Builder builderOblig = new AlertDialog.Builder(activity);
		        builderOblig.setTitle(R.string.hello_title_obligatory);
		        builderOblig.setMessage(activity.getString(R.string.hello_message_obligatory) + "\n" + val);
		        builderOblig.setPositiveButton(activity.getText(R.string.hello_update), new RequiredUpdateClickListener(activity));
		        builderOblig.setNegativeButton(activity.getText(R.string.hello_exit), new ExitOnRequiredUpdateListener(activity));
		        
		        AlertDialog alertOblig = builderOblig.create();
		        alertOblig.setCancelable(false);
		        alertOblig.setCanceledOnTouchOutside(false);
		        
		        alertOblig.show();
	        break;
        	// Optional update: default cancel behaviour is kept, and the buttons offer update or
        	// do-not-update.
        	case 1:
    	        String val2 = (String) msg.obj;

            	AlertDialog.Builder builderOpt = new AlertDialog.Builder(activity);
    	        builderOpt.setTitle(R.string.hello_title_optional);
    	        builderOpt.setMessage(activity.getString(R.string.hello_message_optional) + "\n" + val2);
    	        builderOpt.setPositiveButton(activity.getText(R.string.hello_update), new OptionalUpdateClickListener(activity));
    	        builderOpt.setNegativeButton(activity.getText(R.string.hello_do_not_update), new SkipUpdateClickListener(activity));
    	
    	        AlertDialog alertOpt = builderOpt.create();
    	        alertOpt.show();
            break;
        }
	}
}
