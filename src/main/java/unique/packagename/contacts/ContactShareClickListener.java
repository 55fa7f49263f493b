/*
 * Click listener for a row in share mode. It opens MessagesFragmentActivity for the row's number
 * in PICK_PHONE_NUMBER_FOR_SHARE mode and passes on the flags of the contact info activity's own
 * intent. It then finishes the contact info activity, so it is not left under the messages screen.
 */
package unique.packagename.contacts;

import android.content.Intent;
import android.view.View;

import unique.packagename.messages.BaseMessagesFragment;
import unique.packagename.messages.MessagesFragmentActivity;
import unique.packagename.sip.MediaHandler;
import unique.packagename.util.IntentFlags;

final class ContactShareClickListener implements View.OnClickListener {
    final ContactInfoNumbersAdapter adapter;
    final String number;

    ContactShareClickListener(ContactInfoNumbersAdapter adapter, String phoneNumber) {
        this.adapter = adapter;
        number = phoneNumber;
    }

    public final void onClick(View v) {
        // bindRow passes the normalized number, so the address extra is already normalized. The
        // login extra is its dialable form.
        String num = number;
        Intent intent = new Intent(adapter.activity, MessagesFragmentActivity.class);
        MediaHandler mediaHandler = MediaHandler.getInstance(adapter.context);
        String login = mediaHandler.toDialableNumber(num);
        BaseMessagesFragment.putAddressExtra(intent, num);
        BaseMessagesFragment.putLoginExtra(intent, login);
        ContactsFragment.applyPickMode(PickMode.PICK_PHONE_NUMBER_FOR_SHARE, intent);
        Intent origIntent = adapter.activity.getIntent();
        // Copying the original intent's flags carries the share request's launch flags over to the
        // messages screen.
        IntentFlags.copyFlags(origIntent, intent);
        adapter.activity.startActivity(intent);
        adapter.activity.finish();
    }
}
