/*
 * Click listener that keeps only the activity reference and calls a static ContactInfoActivity
 * method with it on each click.
 */
package unique.packagename.contacts;

import android.view.View;

final class ContactInfoEditClickListener implements View.OnClickListener {
    final ContactInfoActivity activity;

    ContactInfoEditClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the click to the activity's static addFoundUserAsNewContact.
     */
    public final void onClick(View v) {
        ContactInfoActivity.addFoundUserAsNewContact(activity);
    }
}
