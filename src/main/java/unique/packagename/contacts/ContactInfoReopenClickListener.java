/*
 * Click listener that opens another ContactInfoActivity for the current activity's contact,
 * passing contact.id as "EXTRA_CONTACT_ID". activity.contact must be non-null. The current
 * activity is not finished, so the new screen stacks on top of it.
 */
package unique.packagename.contacts;

import android.content.Intent;
import android.view.View;

import com.jalvatra.contacts.Contact;

final class ContactInfoReopenClickListener implements View.OnClickListener {
    final ContactInfoActivity activity;

    ContactInfoReopenClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Contact contact = activity.contact;
        Intent intent = new Intent(activity, ContactInfoActivity.class);
        intent.putExtra("EXTRA_CONTACT_ID", contact.id);
        activity.startActivity(intent);
    }
}
