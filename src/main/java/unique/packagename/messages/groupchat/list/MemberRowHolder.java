/*
 * Caches the views of one group_chat_menu_user_row, so createRowView looks them up once per
 * inflated row rather than on every bind.
 */
package unique.packagename.messages.groupchat.list;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MemberRowHolder {
	public LinearLayout container;
	public TextView nameView,  statusView, adminView;
	public ImageView avatarView,  statusIcon,  avatarStatusIcon;
	public ImageButton removeButton;
}
