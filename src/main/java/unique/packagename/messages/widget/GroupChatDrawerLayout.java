package unique.packagename.messages.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The drawer layout of the group chat screen; its drawer holds the group settings.
 */
public class GroupChatDrawerLayout extends DrawerLayout {

    public GroupChatDrawerLayout(Context context) {
        super(context);
    }

    public GroupChatDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChatDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
