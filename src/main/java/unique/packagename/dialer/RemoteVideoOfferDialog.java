/*
 * Dialog for a remote video offer on a call. It sets the title, inflates the offer layout and
 * wires the accept and reject buttons to listeners that read the stored activity and call back.
 * The accept listener casts the activity to NewCallingActivity, so the dialog must be built with
 * one.
 */
package unique.packagename.dialer;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.SipCall;

import unique.packagename.ui.BaseDialog;

public final class RemoteVideoOfferDialog extends BaseDialog {
    Activity activity;
    SipCall call;

    public RemoteVideoOfferDialog(final Activity activity, final SipCall call) {
        super(activity);
        this.activity = activity;
        this.call = call;

        setDialogTitle(R.string.remote_video_offer_title_text);
        View view = inflateContent(R.layout.new_calling_video_offer_dialog);
        ((TextView)view.findViewById(R.id.remote_video_offer_video_accept)).setOnClickListener(new VideoOfferAcceptListener(this));
        ((TextView)view.findViewById(R.id.remote_video_offer_video_reject)).setOnClickListener(new VideoOfferRejectListener(this));
        view.findViewById(R.id.remote_video_offer_call_avatar);
    }
}
