/*
 * Handles the invite tap in the multiple-pick screen. It turns each picked list item into an entry
 * holding the contact's id, name and the address of its selected number. It returns those entries
 * to the calling activity under key_multiple_contacts_picked, then finishes that activity.
 */
package unique.packagename.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.util.Log;

import java.util.ArrayList;
import java.util.List;

final class InviteClickListener implements View.OnClickListener {

  final MultipleContactsPickFragment fragment;

  InviteClickListener(MultipleContactsPickFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    List<ListItem> pickedList = fragment.contactsList.getPickedContacts();
    // With nothing picked, the tap does nothing and the screen stays open.
    if (pickedList.size() > 0) {
      ArrayList<ParacerableContactEntry> entryList = new ArrayList<ParacerableContactEntry>();
      for (ListItem listItem : pickedList) {
        ContactRecords contact = (ContactRecords) ((ContactListItem) listItem).contact;
        ContactNumber selectedNumber = contact.getSelectedNumber();
        // Each picked item must wrap a ContactRecords whose selected number has a URI.
        entryList.add(new ParacerableContactEntry(contact.id, contact.name, selectedNumber.uri.getAddress()));
      }

      new StringBuilder("ContactsActivity: MultipleContactsSelected: ").append(entryList);
      Log.debug();
      Intent intent = new Intent();
      // GroupChatContactsPicker.onPickResult reads the entries back under the same key.
      intent.putParcelableArrayListExtra("key_multiple_contacts_picked", entryList);
      fragment.getActivity().setResult(Activity.RESULT_OK, intent);
      fragment.getActivity().finish();
    }
  }

}
