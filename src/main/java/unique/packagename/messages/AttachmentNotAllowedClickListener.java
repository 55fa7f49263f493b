/*
 * Shows a short toast, using the owning fragment's host context, saying an attachment is not
 * allowed; every tap on the view shows it again, and the tapped view is not read.
 */
package unique.packagename.messages;

import android.view.View;
import android.widget.Toast;

import com.rcs.tamaapp.R;

final class AttachmentNotAllowedClickListener implements View.OnClickListener {
    final BaseMessagesFragment owner;

    AttachmentNotAllowedClickListener(BaseMessagesFragment paramBaseMessagesFragment) {
        this.owner = paramBaseMessagesFragment;
    }

    @Override
    public final void onClick(View paramView) {
        Toast.makeText(owner.hostContext, R.string.message_att_not_allowed, Toast.LENGTH_SHORT).show();
    }
}
