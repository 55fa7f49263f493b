package unique.packagename.messages.row.notification;

import android.widget.TextView;

/**
 * Caches the text view of a group notification row.
 */
public final class NotificationRowHolder {

    public TextView textView;
}
