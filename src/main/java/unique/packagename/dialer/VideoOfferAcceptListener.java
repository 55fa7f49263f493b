/*
 * Accept button listener of the video offer dialog. It passes the activity's active call to
 * callManager.rejectCall, logs any exception, and then dismisses the dialog even if that call
 * threw.
 */
package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.util.Log;

final class VideoOfferAcceptListener implements android.view.View.OnClickListener {
    final RemoteVideoOfferDialog dialog;

    VideoOfferAcceptListener(RemoteVideoOfferDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View view) {
        NewCallingActivity activity = (NewCallingActivity)dialog.activity;
        
        try {
        	activity.callManager.rejectCall(activity.activeCall);
        }
        catch (Exception e){
        	Log.info(e);
        }
        dialog.dismiss();
    }
}
