/*
 * Full-screen translucent dialog that shows the state of a number search and offers the call
 * choices. A SearchingDialogHandler switches it between the searching, found and not-found
 * sections on message codes 0, 1 and 2, showing the dialog when needed. The buttons forward the
 * user's choice to the SearchingDialogCallback and then dismiss the dialog.
 */
package unique.packagename.dialer;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

public final class SearchingDialog extends Dialog {
    Handler handler;
    Context context;
    TextView titleView;
    TextView searchOutMessageView;
    TextView searchingTextView;
    LinearLayout searchSection;
    LinearLayout foundVippieSection;
    LinearLayout nonVippieSection;
    TextView closeButton;
    SearchingDialogCallback callback;

    public SearchingDialog(Context context, SearchingDialogCallback callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Created without a looper argument, so it binds to the thread that constructs the dialog,
        // and its view updates run there.
        handler = new SearchingDialogHandler(this);
        setContentView(R.layout.searching_dialog);

        this.context = context;
        this.callback = callback;

        Log.debug();
        titleView = (TextView)findViewById(R.id.dialog_title_custom);
        searchOutMessageView = (TextView)findViewById(R.id.dialer_msg_search_out);
        searchingTextView = (TextView)findViewById(R.id.dialer_mgs_search_tv);
        titleView.setText(R.string.callmode_dialog_title);
        // The app name is filled into the searching message's format argument.
        searchOutMessageView.setText(this.context.getString(R.string.dialer_msg_searching_out, this.context.getText(R.string.app_name)));
        searchSection = (LinearLayout)findViewById(R.id.search_msg_section);
        foundVippieSection = (LinearLayout)findViewById(R.id.found_vippie_msg_section);
        nonVippieSection = (LinearLayout)findViewById(R.id.non_vippie_msg_section);
        closeButton = (TextView)findViewById(R.id.search_close_btn);

        ((ImageButton)findViewById(R.id.invite_dialog)).setOnClickListener(new InviteClickListener(this));

        // One listener serves the paid call button and both audio buttons, so all three trigger
        // onPaidCall.
        final PaidCallClickListener paidListener = new PaidCallClickListener(this);
        ((ImageButton)findViewById(R.id.paid_call)).setOnClickListener(paidListener);
        ((ImageButton)findViewById(R.id.callmode_dialog_audio)).setOnClickListener(paidListener);
        ((ImageButton)findViewById(R.id.callmode_dialog_audio_vippie)).setOnClickListener(paidListener);
        ((ImageButton)findViewById(R.id.callmode_dialog_freeaudio)).setOnClickListener(new FreeAudioClickListener(this));
        ((ImageButton)findViewById(R.id.callmode_dialog_freevideo)).setOnClickListener(new FreeVideoClickListener(this));
        ((TextView)closeButton).setOnClickListener(new CloseDialogClickListener(this));
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Queued state messages are dropped after dismissing, because each one would otherwise
        // call show and reopen the dialog.
        handler.removeMessages(2);
        handler.removeMessages(1);
        handler.removeMessages(0);
    }
}
