/*
 * Opens ContactInfoActivity for the sender address of one chat message when its view is clicked.
 * The address is resolved to a contact through the application's contact provider, and the
 * activity is started from the messages adapter's context.
 */
package unique.packagename.messages.widget;

import android.content.Intent;
import android.view.View;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactManager;
import com.jalvatra.messages.ChatMessage;
import unique.packagename.VippieApplication;
import unique.packagename.contacts.ContactInfoActivity;

final class ContactInfoClickListener implements
            View.OnClickListener {

        final MessagesAdapter adapter;
        final ChatMessage contact;

        ContactInfoClickListener(MessagesAdapter adapter, ChatMessage message) {
            super();
            this.adapter = adapter;
            this.contact = message;
        }

        @Override
        public final void onClick(View view) {
            ContactManager cp = VippieApplication.getContactsProvider();
            final Contact c = cp.getContactByNumber(contact.address, true);
            Intent intent = new Intent(adapter.context,
                    ContactInfoActivity.class);
            // The intent carries three extras: the resolved contact's id, false under
            // extra_show_call_log, and the message address under EXTRA_NOT_A_CONTACT_NUMBER.
            intent.putExtra("EXTRA_CONTACT_ID", c.id);
            intent.putExtra("extra_show_call_log", false);
            intent.putExtra("EXTRA_NOT_A_CONTACT_NUMBER", contact.address);
            adapter.context.startActivity(intent);
            return;
        }
    }
