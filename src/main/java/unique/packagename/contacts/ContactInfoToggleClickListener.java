/*
 * Click listener that keeps only the activity reference and calls a static ContactInfoActivity
 * method with it on every click.
 */
package unique.packagename.contacts;

import android.view.View;

final class ContactInfoToggleClickListener implements View.OnClickListener {
    final ContactInfoActivity activity;

    ContactInfoToggleClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the click to the activity's static tellFriendAboutContact.
     */
    public final void onClick(View v) {
        ContactInfoActivity.tellFriendAboutContact(activity);
    }
}
