/*
 * Click listener for a row's invite button. It passes the raw number it was built with, together
 * with the adapter's activity, to ContactInfoActivity.startTellFriend.
 */
package unique.packagename.contacts;

import android.view.View;

final class ContactInfoInviteClickListener implements View.OnClickListener {
    final ContactInfoNumbersAdapter adapter;
    final String number;

    ContactInfoInviteClickListener(ContactInfoNumbersAdapter adapter, String str) {
        this.adapter = adapter;
        number = str;
    }

    public final void onClick(View v) {
        ContactInfoActivity.startTellFriend(adapter.activity, number);
    }
}
