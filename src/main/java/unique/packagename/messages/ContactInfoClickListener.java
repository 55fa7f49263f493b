/*
 * Click handler for the title image and title text. It opens the contact's info screen only when
 * the fragment holds a contact whose id is not -1.
 */
package unique.packagename.messages;

import android.view.View;

final class ContactInfoClickListener implements View.OnClickListener {
    final MessagesFragment fragment;
    ContactInfoClickListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        if (fragment.isContactResolved()) {
            fragment.openContactInfo(fragment.contact);
        }
    }

}
