/*
 * Text of the subject-changed event: a fixed string that names neither the subject nor the member.
 */
package unique.packagename.messages.row.notification;

import com.rcs.tamaapp.R;

public final class SubjectChangeNotification extends Notification {

    @Override
    public String getText() {
        return getString(R.string.gc_notification_subject_changed);
    }
}
