/*
 * Contacts list fragment for picking several contacts at once. It inflates its own layout and
 * turns on multiple choice. It wires both the invite container and the invite text to an
 * InviteClickListener, which returns the picks. Ids passed in the activity's contacts extra are
 * marked invalid in the list.
 */
package unique.packagename.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

public final class MultipleContactsPickFragment extends ContactsFragment {

  private LinearLayout inviteContainer;
  private TextView inviteText;

  @Override
  protected final int getLayoutResource() {
    return R.layout.contacts_multiple_pick;
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    inviteContainer = (LinearLayout) view.findViewById(R.id.contacts_invite_container);
    inviteText = (TextView) view.findViewById(R.id.contacts_invite_text);
    // The container and the text each get their own listener, so a tap on either one sends the
    // result.
    inviteContainer.setOnClickListener(createInviteListener());
    inviteText.setOnClickListener(createInviteListener());
    inviteText.setText(R.string.gc_invite_button);

    // Multiple choice lets getPickedContacts return several items.
    contactsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    final Intent intent = getActivity().getIntent();
    if (intent != null) {
      // The contacts extra holds the ids to mark invalid, for example contacts that are already
      // chosen.
      if (intent.hasExtra("contacts")) {
        long[] contacts = intent.getLongArrayExtra("contacts");
        contactsList.setInvalidContactsId(contacts);
      }
    }

    return view;
  }

  /**
   * Copies every argument into the intent's extras.
   */
  public static void putBundleExtras(Bundle args, Intent i) {
    i.putExtras(args);
  }

  private OnClickListener createInviteListener() {
    return new InviteClickListener(this);
  }

}
