/*
 * Handler that applies background results to ContactInfoActivity on the looper it was created on.
 * It dispatches on msg.what and ignores any other value.
 */
package unique.packagename.contacts;

import android.os.Handler;
import android.os.Message;

final class ContactInfoActivityHandler extends Handler {
  final ContactInfoActivity activity;

  ContactInfoActivityHandler(final ContactInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(final Message msg) {
    switch (msg.what) {
    case 6:
      activity.updatePresence();
      break;

    case 4: {
      // arg1 carries a drawable resource id.
      activity.avatarStatusIcon.setImageResource(msg.arg1);
    }
      break;
    case 7:
      activity.numbersAdapter.notifyDataSetChanged();
      break;
    }
  }
}
