/*
 * Lets the user choose several contacts for a group chat. onPickRequest opens the contacts screen
 * in multiple-pick mode with filter 1, passing along any extra arguments. onPickResult reads back
 * the picked entries, writes their display names into the recipient field and keeps the entries in
 * pickedContacts.
 */
package unique.packagename.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvatra.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class GroupChatContactsPicker extends ContactPickerPanel {

  public GroupChatContactsPicker(Activity activity) {
    super(activity);
  }

  /**
   * Holds the entries from the last pick result.
   */
  public List pickedContacts;

  @Override
  protected final void onPickRequest(Bundle args) {
    Intent intent = new Intent(activity, ContactsFragmentActivity.class);

    ContactsFragment.putFilterExtra(intent, 1);
    ContactsFragment.applyPickMode(PickMode.PICK_MULTIPLE_VIPPIE_NUMBER, intent);

    if (args != null) {
      // Arguments such as the ids of contacts to mark invalid are copied into the intent's extras.
      MultipleContactsPickFragment.putBundleExtras(args, intent);
    }
    // Request code 10001 identifies this pick when the result comes back.
    activity.startActivityForResult(intent, 10001);
  }

  @Override
  protected final void onPickResult(Intent data) {
    ArrayList<ParacerableContactEntry> entryList = data.getParcelableArrayListExtra("key_multiple_contacts_picked");
    StringBuilder sb = (new StringBuilder()).append("GroupChatContactInputPanel: Obtain contactsExtra:");
    sb.append(entryList.toString());
    Log.debug();
    StringBuilder normalizedNames = new StringBuilder();
    int entriesCount = entryList.size();
    for (int i = 0; i < entriesCount; i++) {
      ParacerableContactEntry contactEntry = (ParacerableContactEntry) entryList.get(i);
      normalizedNames.append(contactEntry.displayName);
      // Separators go only between names, so entries A, B and C give "A, B, C" with no trailing
      // comma.
      if (i + 1 < entriesCount) {
        normalizedNames.append(", ");
      }
    }

    recipientField.setText(normalizedNames);
    pickedContacts = entryList;
  }
}
