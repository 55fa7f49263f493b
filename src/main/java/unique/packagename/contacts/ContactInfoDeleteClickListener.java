/*
 * Click listener that keeps only the activity reference and calls a static ContactInfoActivity
 * method with it on every click.
 */
package unique.packagename.contacts;

import android.view.View;

final class ContactInfoDeleteClickListener implements View.OnClickListener {
    final ContactInfoActivity activity;

    ContactInfoDeleteClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Passes the click to the activity's static addFoundUserToExistingContact.
     */
    public final void onClick(View v) {
        ContactInfoActivity.addFoundUserToExistingContact(activity);
    }
}
