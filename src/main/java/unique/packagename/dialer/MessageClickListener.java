/*
 * Click handler that hides the dialpad. Unless InternalCallChecker flags the owner's activeCall as
 * internal, it opens the messaging screen for the current call's remote URI; for an internal call
 * it shows a long toast instead.
 */
package unique.packagename.dialer;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rcs.tamaapp.R;

import unique.packagename.messages.MessagesAttachmentsCallingFragment;
import unique.packagename.sip.InternalCallChecker;

final class MessageClickListener implements View.OnClickListener {
    final ContentViewActiveCall owner;

    MessageClickListener(ContentViewActiveCall owner_) {
        this.owner = owner_;
    }

    @Override
    public final void onClick(View v) {
        this.owner.hideDialpad(true);
        if (!InternalCallChecker.isInternal(this.owner.activeCall)) {
            // The check reads activeCall but the URI comes from currentCall, so currentCall must
            // be non-null on this path.
            Intent intent = MessagesAttachmentsCallingFragment.createIntent(this.owner.activity, this.owner.currentCall.getUri2());
            this.owner.activity.startActivity(intent);
        } else {
            String message = String.format(this.owner.activity.getString(R.string.message_not_vippie),
                    this.owner.activity.getString(R.string.app_name));
            // The toast text is the message_not_vippie string with the app name filled in, shown
            // through the application context.
            Toast.makeText(this.owner.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }

    }
}
