package unique.packagename.messages;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.rcs.tamaapp.R;

/**
 * Passes a status string to GroupChatActivity.setTitleText: a fixed drawer string while the drawer
 * is open, and the activity's status text once it closes.
 */
final class ChatDrawerListener implements DrawerLayout.DrawerListener {
    final GroupChatActivity fragment;

    ChatDrawerListener(GroupChatActivity groupChatActivity) {
        this.fragment = groupChatActivity;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        // hostContext is cast to Activity only to resolve the string resource.
        this.fragment.setTitleText(((Activity) this.fragment.hostContext)
                .getString(R.string.gc_drawer_open));
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        this.fragment.setTitleText(this.fragment.getStatusText());
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
