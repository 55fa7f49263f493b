/*
 * Empty click listener set on the drawer panel; setting it makes the panel clickable, so taps on
 * it are consumed there.
 */
package unique.packagename.messages;

import android.view.View;

final class DrawerClickListener implements View.OnClickListener {
    final GroupChatActivity owner;

    DrawerClickListener(GroupChatActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

    }
}
