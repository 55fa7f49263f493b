/*
 * Shows one category of voicemails, chosen by the "type" intent extra: 2 for old messages, 4 for
 * new and unheard messages. Each resume and each delete rebuilds a filtered list from the
 * manager's shared list and attaches a fresh adapter. On resume in mode 4, new messages are
 * reported through the call control and marked unheard. The edit mode is kept in this fragment so
 * it survives the reloads.
 */
package unique.packagename.features.voicemail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.SipAuthException;
import com.jalvatra.util.Log;

import java.util.ArrayList;

import unique.packagename.VippieApplication;
import unique.packagename.VippieListFragment;

/**
 * This class implements functionality of displaying voicemail list.
 */
public final class VoicemailListFragment extends VippieListFragment {

	/**
	 * Voicemails data adapter.
	 */
	private VoicemailListAdapter adapter;

	/**
	 * Context instance.
	 */
	private Context context;

	/**
	 * Text view displayed when there are no voicemails.
	 */
	private TextView emptyMessage;
	/**
	 * Indicates if this view is in edit mode.
	 */
	boolean editMode = false;

	/**
	 * Displayed voicemail messages.
	 */
	private ArrayList voicemails = new ArrayList();

	/**
	 * Mode of this view: 2 shows old messages, 4 shows new and unheard
	 * messages.
	 */
	int type;

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.voicemail_list, container,
				false);

		context = getActivity();

		emptyMessage = (TextView) v
				.findViewById(R.id.voicemail_list_empty_msg);

		// The mode defaults to 2 (old messages) when the intent has no extra. Any value other than
		// 2 or 4 leaves the title and the empty text unset.
		type = getActivity().getIntent().getIntExtra("type", 2);

		switch (type){
		case 2:
			setTitleRes(R.string.voicemail_old_messages);
			break;
		case 4:
			setTitleRes(R.string.voicemail_new_unheard_messages);
			break;
		}

		switch (type){
		case 2:
			emptyMessage.setText(context.getString(R.string.voicemail_old_none));
			break;
		case 4:
			emptyMessage.setText(context.getString(R.string.voicemail_new_none));
			break;
		}


		setHasOptionsMenu(true);

		return v;
	}
	
	@Override
	public final void onResume(){
		// The list is loaded before marking, so the loop sees the messages currently shown.
		reloadList();
		if (type == 4){
			// Mark new messages as unheard
			ArrayList list = voicemails;
			VoicemailManager vma = VippieApplication.getVoicemail();
			for (int i = 0; i < list.size(); i++){
				// Only type 0 messages are affected. The server is told through holdCall using the
				// numeric id. An auth failure is only logged, and the local change to type 1 still
				// happens and notifies the manager's listeners.
				if (((VoiceMessage)list.get(i)).messageType == 0){
					String messageId = ((VoiceMessage)list.get(i)).messageId;
					try {
						vma.messageStore.holdCall(Integer.parseInt(messageId));
					} catch (SipAuthException e) {
						Log.error();
					}
					vma.setMessageType(messageId, 1);

				}
			}
		}

		super.onResume();

	}

	/**
	 * Get the requested list of voicemails and initialize adapters.
	 */
	final void reloadList() {
		final VoicemailManager vma = VippieApplication.getVoicemail(); 
		// This is the manager's shared list. The filters below copy references into a new list, so
		// the shared list's order is untouched.
		final ArrayList allVoicemails = vma.voicemails;
		ArrayList unreads = new ArrayList();

		// Example: for messages of types 0, 1 and 2, mode 4 keeps the first two through
		// filterVisible, while mode 2 keeps only the last by exact match.
		if (type == 4){
			unreads = VoicemailManager.filterVisible(allVoicemails);
		} else {
			for (int i = 0; i < allVoicemails.size(); i++) {
				final VoiceMessage c = (VoiceMessage) allVoicemails.get(i);
				if (c.messageType == type) {
					unreads.add(allVoicemails.get(i));
				}
			}
		}

		// The adapter sorts this list in place, so voicemails and the displayed rows share the
		// same order.
		voicemails = unreads;
		// Set adapter data.
		adapter = new VoicemailListAdapter(context, voicemails, new FragmentDeleteListener(this));
		// Set adapter for the list.
		setListAdapter(adapter);
		// The adapter is new on every reload, so the saved edit mode has to be applied again.
		adapter.setEditMode(editMode);
	}

	@Override
	public final void onListItemClick(final ListView l, final View v,
			final int position, final long id) {
		// Because of the in-place sort, position indexes the same element the row shows.
		final String messageId = ((VoiceMessage)voicemails.get(position)).messageId; 
		final Context ctx = context;
		VippieApplication.getVoicemail().callVoicemail(ctx, messageId);

	}

	@Override
	public final String getTitle(final Context context) {
		// The title comes from setTitleRes in onCreateView instead.
		return null;
	}


	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		inflater.inflate(R.menu.voicemail_edit, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}


	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_voicemail_edit:

			if (adapter != null){
				// The new state is mirrored into editMode so that a later reload keeps it.
				adapter.setEditMode(!adapter.editing);
				editMode = adapter.editing;
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
