/*
 * Shows the recent-calls list with three filters: all grouped calls, grouped calls matching
 * type=2, and the voicemail list. The two call views come from cursor loaders whose ids equal the
 * view type (0 and 3). Their cursors go to the shared adapter and then, through message 0 on the
 * handler, to the header text. View type 4 swaps in a voicemail adapter fed from the voicemail
 * manager. The viewType field is the shared state read by the filter listeners, the loader
 * callback, the voicemail change listener and the context menu, and an EXTRA_NUMBER in the
 * activity intent turns the fragment into a per-number log.
 */
package unique.packagename.callslog;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.calls.CallsLogEntry;
import com.jalvatra.calls.CallsLogStore;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactListener;
import com.jalvatra.sip.PresenceListener;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.util.ArrayList;

import unique.packagename.VippieApplication;
import unique.packagename.VippieListFragment;
import unique.packagename.contacts.ContactInfoActivity;
import unique.packagename.contacts.ContactRecords;
import unique.packagename.contacts.add.AddContactHandler;
import unique.packagename.contacts.add.AddContactHandlerFactory;
import unique.packagename.features.voicemail.ChangeListener;
import unique.packagename.features.voicemail.VoiceMessage;
import unique.packagename.features.voicemail.VoicemailManager;
import unique.packagename.sip.MediaHandler;
import unique.packagename.sip.SipServersManager;
import unique.packagename.util.ActivityUtils;
import unique.packagename.util.DeviceUtils;
import unique.packagename.util.StringUtils;

/**
 * This class handles the call log tab functionality.
 */
public final class CallLogFragment extends VippieListFragment implements LoaderManager.LoaderCallbacks<Cursor>, ContactListener {
	/**
	 * Store that the delete items of the context menu act on; it is taken from the application in
	 * onCreate.
	 */
	private CallsLogStore logManager;

	/**
	 * A single text view serves as the loading text, the empty-list text and the contact name
	 * header of the per-number log.
	 */
	private TextView messageView;

	/**
	 * Added to the presence handler in onResume and removed in onPause, so presence events reach
	 * the fragment only while it is resumed.
	 */
	private PresenceListener sipListener = new SipEventListener(this);

	/**
	 * Kept after the add-to-phonebook dialog opens so onActivityResult with request code 1 can
	 * hand it the picked contact.
	 */
	private AddContactHandler contactEditor;

	private boolean isNumberLog;

	private String extraNumber;

	/**
	 * True unless the intent carried EXTRA_NUMBER; it selects the dial path in onListItemClick and
	 * decides whether the details item is offered.
	 */
	private boolean isGeneralLog;

	private ImageButton inOutButton;

	private ImageButton missedButton;

	private ImageButton voicemailButton;

	/**
	 * Adapter used to populate calls log.
	 */
	CallLogCursorAdapter adapter;

	/**
	 * Adapter used to populate voicemail entries
	 */
	private VoicemailListAdapter voicemailAdapter;

	/**
	 * Held so onDestroy can take it back out of the voicemail manager's listeners.
	 */
	private ChangeListener voicemailChangeListener;

	/**
	 * 0 shows all grouped calls, 3 the type=2 rows and 4 voicemail, and 0 and 3 double as loader
	 * ids. It starts at -1, becomes 0 on the first onViewCreated and is kept when the view is
	 * rebuilt.
	 */
	public int viewType = -1;

	/**
	 * Scroll state captured in onSaveInstanceState; it is held in this field rather than in the
	 * bundle, so it lasts only as long as this fragment instance.
	 */
	private Parcelable listState;

	@Override
	public final void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
		// Loaders 0 and 3 both reload on every change; only the one of the shown view fills the list.
		if (loader.getId() != viewType) {
			return;
		}
		adapter.swapCursor(data);
		// Message 0 restores the list position and shows the empty text only for an empty result.
		handler.obtainMessage(0, new CallsLogEntry[data == null ? 0 : data.getCount()]).sendToTarget();
	}

	/**
	 * Called from the handler once new data is shown; it does nothing if no state was saved or the
	 * fragment is detached.
	 */
	final void restoreListState() {
		if (null != listState && isAdded()) {
			getListView().onRestoreInstanceState(listState);
		}
	}

	/**
	 * Message handler
	 */
	Handler handler = new CallLogHandler(this);
	/**
	 * Read by switchViewType and by handler message 1; when it holds no entries, switching falls
	 * back to a loader reload.
	 */
	CallLogBatch voicemailData;

	/**
	 * Only the length of result counts. Example: a cursor of 5 rows arrives as an array of 5
	 * nulls, so the header shows the contact name for EXTRA_NUMBER, or is hidden in the general
	 * log where the name stays null.
	 */
	void updateHeader(final CallsLogEntry[] result) {
		if (result == null || result.length <= 0) {
			showEmptyMessage();
			return;
		}
		final String name;
		if (null != extraNumber) {
			name = VippieApplication.getContactName(extraNumber);
		} else {
			name = null;
		}
		setHeaderText(name);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The views are looked up once here; selectFilter and the header helpers rely on them
		// afterwards.
		final View v = inflater.inflate(R.layout.callslog, container, false);
		messageView = (TextView) v.findViewById(R.id.calllog_message);
		inOutButton = (ImageButton) v.findViewById(R.id.call_log_filter_in_out);
		missedButton = (ImageButton) v.findViewById(R.id.call_log_filter_missed);
		voicemailButton = (ImageButton) v.findViewById(R.id.call_log_filter_voicemail);
		return v;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logManager = VippieApplication.getCallsLog();
		adapter = new CallLogAdapter(this, getActivity());
		// Paired with removeListener in onDestroy; a contact change reruns showViewType so
		// displayed names refresh.
		VippieApplication.getContactsProvider().addListener(this);
	}

	@Override
	public void onDestroy() {
		VippieApplication.getContactsProvider().removeListener(this);
		if (voicemailChangeListener != null) {
			VippieApplication.getVoicemail().listeners.remove(voicemailChangeListener);
			voicemailChangeListener = null;
		}
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.debug();
		registerForContextMenu(getListView());

		// The hosting activity's EXTRA_NUMBER decides between the general log and a single-number
		// log.
		extraNumber = getActivity().getIntent().getStringExtra("EXTRA_NUMBER");
		if (null != extraNumber) {
			isGeneralLog = false;
			isNumberLog = true;
		} else {
			isGeneralLog = true;
			isNumberLog = false;
		}

		// Only the first view creation picks the default, so a rebuilt view keeps the filter the
		// user chose.
		if (viewType < 0) {
			viewType = 0;
		}

		showViewType(viewType);
		selectFilter(getFilterButtonId(viewType));

		setListAdapter(adapter);

		inOutButton.setOnClickListener(new InOutFilterClickListener(this));
		missedButton.setOnClickListener(new MissedFilterClickListener(this));
		voicemailButton.setOnClickListener(new VoicemailFilterClickListener(this));

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			ActivityUtils.updateActionBar(getActivity());
		}
		VippieApplication.getSipService().getPresenceHandler().addPresenceListener(sipListener);
		// Reruns the current view so data changed while paused is reloaded; since the type is
		// unchanged, no loading text appears.
		switchViewType(viewType);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The action bar is refreshed when this becomes the visible page, provided the fragment is
		// attached to an activity.
		if (isVisibleToUser && getActivity() != null)
			ActivityUtils.updateActionBar(getActivity());
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onPause() {
		super.onPause();
		VippieApplication.getSipService().getPresenceHandler().removePresenceListener(sipListener);
	}

	/**
	 * Marks exactly one filter button as selected; an id other than the three filter ids leaves
	 * all buttons as they were.
	 */
	public final void selectFilter(final int viewId) {
		switch (viewId) {
		case R.id.call_log_filter_in_out:
			inOutButton.setSelected(true);
			missedButton.setSelected(false);
			voicemailButton.setSelected(false);
			break;
		case R.id.call_log_filter_missed:
			inOutButton.setSelected(false);
			missedButton.setSelected(true);
			voicemailButton.setSelected(false);
			break;
		case R.id.call_log_filter_voicemail:
			inOutButton.setSelected(false);
			missedButton.setSelected(false);
			voicemailButton.setSelected(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onListItemClick(final ListView l, final View v, final int position, final long id) {
		final CallsLogEntry data = adapter.getEntry(position);

		if (isGeneralLog) {
			// Voicemail rows are ignored in the general log; any other row is dialled with its
			// login, a looked-up server and the remote number as display part.
			if (!isVoicemailCall(data)) {
				final SipUri sipUri = SipUri.obtain(data.contactName, SipServersManager.lookupServer(data.contactName),
						data.remoteNumber, "");
				// logins prefixed with "int" take the direct call path
				if (data.contactName.startsWith("int")) {
					VippieApplication.callDirect(sipUri);
				} else {
					VippieApplication.callWithMode(getActivity(), sipUri, 1);
				}
			}
		} else {
			// In the per-number log the login is used as both user and display part, with no
			// server, and the URI is recycled after the dial action.
			final SipUri sipUri = SipUri.obtain(data.contactName, null, data.contactName, "");
			VippieApplication.handleDialAction(getActivity(), sipUri, 0);
			sipUri.recycle();
		}
	}

	/**
	 * Matches a row whose remote number equals the localized voicemail display name.
	 */
	private boolean isVoicemailCall(final CallsLogEntry entry) {
		return entry.remoteNumber.equals(getText(R.string.call_voicemail_displayname));
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenuInfo menuInfo) {
		Log.debug();
		AdapterContextMenuInfo info;
		// A menu opened from something other than a list row carries no adapter position, so no
		// menu is built.
		try {
			info = (AdapterContextMenuInfo) menuInfo;
		} catch (final ClassCastException e) {
			Log.info(e);
			return;
		}
		// view type 4 is the voicemail list
		if (4 == viewType) {
			VoiceMessage voicemail = voicemailAdapter.getVoicemail(info.position);
			String callerName = MediaHandler.normalizeNumber(voicemail.callerAni);
			String name = "";
			// The header stays empty when the caller number cannot be normalized; otherwise the
			// phonebook name is used, falling back to the display name stored with the voicemail.
			if (null != callerName) {
				Contact contact = VippieApplication.getContactsProvider().getContactByNumber(callerName, true);
				name = contact.name;
				if (StringUtils.isEmpty(name)) {
					name = voicemail.displayName;
				}
			}
			menu.setHeaderTitle(name);
			// Item ids 3 and 2 are the ones the voicemail branch of onContextItemSelected switches
			// on.
			menu.add(Menu.NONE, 3, Menu.NONE, R.string.menu_call);
			menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_delete);

		} else {
			final CallsLogEntry entry = adapter.getEntry(info.position);
			String header = VippieApplication.getContactName(entry.remoteNumber);
			menu.setHeaderTitle(header);
			menu.add(Menu.NONE, 3, Menu.NONE, R.string.menu_call);
			if (isGeneralLog) {
				menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_details);
			}
			DeviceUtils.checkDevice();
			menu.add(Menu.NONE, 4, Menu.NONE, R.string.menu_send_msg);
			// The add-to-phonebook item is offered only when the name resolved for this number
			// equals the default contact name.
			final Contact existingContact = VippieApplication.getContactsProvider().getContactByNumber(entry.remoteNumber, true);
			final String contactName = VippieApplication.resolveDisplayName(existingContact,
					getString(R.string.contact_name_default));
			final String defaultName = getString(R.string.contact_name_default);
			if (defaultName.equals(contactName)) {
				menu.add(Menu.NONE, 5, Menu.NONE, R.string.menu_add_to_phonebook);
			}
			// Item ids 1 to 6 in this branch match the cases of the call-log branch in
			// onContextItemSelected.
			menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_delete);
			menu.add(Menu.NONE, 6, Menu.NONE, R.string.menu_delete_all);
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();

		final boolean visible = getUserVisibleHint();

		/* Not visible fragment must return false */
		if (info == null || !visible) {
			return super.onContextItemSelected(item);
		}

		if (4 == viewType) {
			final VoiceMessage voicemail = voicemailAdapter.getVoicemail(info.position);

			switch (item.getItemId()) {
			case 3: {
				VippieApplication.getVoicemail().callVoicemail(getActivity(), voicemail.messageId);
				return true;
			}
			case 2: {
				deleteVoicemail(voicemail.messageId);
				return true;
			}
			}
		} else {
			final CallsLogEntry entry = adapter.getEntry(info.position);

			switch (item.getItemId()) {
			case 3: {

				final String contact = entry.contactName;
				final String calledNumber = entry.remoteNumber;
				SipUri inserted = null;
				final String serv = SipServersManager.lookupServer(contact);
				// Builds the same login, server and number URI as a list tap, and recycles it
				// after the call starts.
				inserted = SipUri.obtain(contact, serv, calledNumber, "");
				// logins prefixed with "int" take the direct call path
				if (contact.startsWith("int")) {
					VippieApplication.callDirect(inserted);
				} else {
					VippieApplication.callWithMode(getActivity(), inserted, 1);
				}
				inserted.recycle();
				return true;

			}
			case 6: {
				// The entry's group ids are filled in before the entry is removed from the store.
				loadContactInfo(entry);
				logManager.removeEntry(entry);
				return true;
			}
			case 2: {
				logManager.removeEntry(entry);
				return true;
			}
			case 5: {
				if (entry != null) {
					// A received or placed number gains a leading plus through getDisplayNumber
					// before it is offered as a new contact.
					final String number = getDisplayNumber(entry);
					// SIP addresses are stored with a different type
					int type = 3;
					if (MediaHandler.isSipAddress(number)) {
						type = 6;
					}
					final ContactRecords contactRecords = new ContactRecords();
					ContactRecords.addEntry(contactRecords, number, type);

					// The handler is kept in contactEditor, and request code 1 brings the picked
					// contact back through onActivityResult.
					contactEditor = AddContactHandlerFactory.create(contactRecords);
					contactEditor.showAddDialog(getActivity(), 1);
				}
				return true;
			}
			case 4: {
				final String contact = entry.contactName;
				final String calledNumber = entry.remoteNumber;
				SipUri inserted = null;
				final String serv = SipServersManager.lookupServer(contact);
				inserted = SipUri.obtain(contact, serv, calledNumber, "");
				VippieApplication.openMessages(getActivity(), inserted);
				inserted.recycle();
				return true;
			}
			case 1: {
				// Details are not opened for voicemail rows.
				if (!isVoicemailCall(entry)) {
					openContactInfo(entry, getActivity());
				}
				return true;
			}
			}
		}
		// Unknown item ids, and voicemail item ids other than 2 and 3, fall through to the
		// superclass.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onContactsChanged() {
		// Reloads the current view so rows and headers pick up changed contact names.
		showViewType(viewType);
	}

	private void setHeaderText(final String message) {
		// A null message hides the header, which is what the general log passes.
		if (message == null) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setVisibility(View.VISIBLE);
		}
		messageView.setText(message);
	}

	private void showEmptyMessage() {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(R.string.calllog_empty_list);
	}

	/**
	 * Voicemail is shown at once. For the call views the loading text appears only on a real
	 * change, e.g. 0 to 3, and is replaced when loader 3 finishes. Then either the loader is
	 * started, or message 1 refreshes the header when voicemailData has entries.
	 */
	final void switchViewType(final int type) {
		new StringBuilder("xxx mViewType!=type: ").append(viewType != type);
		Log.debug();
		if (4 == type) {
			viewType = type;
			showViewType(type);
		} else {
			if (viewType != type) {
				viewType = type;
				showLoadingMessage();
			}
			if (voicemailData == null || voicemailData.entries == null || voicemailData.entries.length <= 0) {
				showViewType(type);
			} else {
				Message message = handler.obtainMessage(1);
				handler.sendMessage(message);
			}
		}
	}

	private void showLoadingMessage() {
		messageView.setText(R.string.msg_loading);
		messageView.setVisibility(View.VISIBLE);
	}

	/**
	 * For the call views, initLoader reuses a loader that already has this id, so switching back
	 * can redeliver its last cursor to onLoadFinished without starting a new query.
	 */
	public void showViewType(final int type) {
		if (4 == type) {
			ActivityUtils.resetActionBar(getActivity());
			loadVoicemails();
			if (getListAdapter() != voicemailAdapter) {
				setListAdapter(voicemailAdapter);
			}
		} else {
			if (getListAdapter() != adapter) {
				setListAdapter(adapter);
			}
			getLoaderManager().initLoader(type, null, this);
		}
	}

	final void loadVoicemails() {
		final VoicemailManager voicemailManager = VippieApplication.getVoicemail();
		ArrayList<VoiceMessage> voicemails = voicemailManager.voicemails;
		// A null list means voicemails are not loaded yet: the loading text stays, and no adapter
		// or listener is created on this call.
		if (voicemails == null) {
			showLoadingMessage();
			return;
		} else if (voicemails.isEmpty()) {
			// An empty list shows the empty text but still goes on to build or update the adapter.
			showEmptyMessage();
		}

		ArrayList<VoiceMessage> collections = voicemails;

		// The first call creates the adapter and registers one change listener, stored for removal
		// in onDestroy. Later calls swap in the list, sort it by date and redraw.
		if (voicemailAdapter == null) {
			voicemailAdapter = new VoicemailListAdapter(getActivity(), collections, new VoicemailDeleteCallback(this));
			final ChangeListener changeListener = new VoicemailChangeListener(this);
			voicemailChangeListener = changeListener;
			VippieApplication.getVoicemail().listeners.add(changeListener);
		} else {
			voicemailAdapter.voicemails = collections;
			voicemailAdapter.sortByDate();
			voicemailAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Static so the delete callback can call it; any failure is logged as a warning and is not
	 * passed on.
	 */
	static void deleteVoicemail(final String messageId) {
		try {
			VippieApplication.getVoicemail().deleteMessage(messageId);
		} catch (final Exception e) {
			Log.warn("Error deleting voicemail ", e);
		}
	}

	public static void openContactInfo(final CallsLogEntry entry, final Context activity) {
		// Group ids must be filled first, since they are copied into extra_call_log_ids below.
		loadContactInfo(entry);
		final Contact contact = VippieApplication.getContactsProvider().getContactByNumber(entry.remoteNumber, true);
		final Intent intent = new Intent(activity, ContactInfoActivity.class);

		intent.putExtra("EXTRA_CONTACT_ID", contact.id);
		intent.putExtra("extra_show_call_log", true);
		intent.putExtra("EXTRA_NOT_A_CONTACT_NUMBER", getDisplayNumber(entry));
		intent.putExtra("extra_call_log_login", entry.contactName);
		intent.putExtra("extra_call_log_displayname", entry.remoteNumber);
		final ArrayList<Long> callsArray = entry.getGroupIds();

		// Unboxes the ids into a primitive array; e.g. a list holding 5 and 9 becomes long[]{5,
		// 9}.
		final long[] ids = new long[callsArray.size()];
		for (int i = 0; i < callsArray.size(); i++) {
			ids[i] = callsArray.get(i);
		}
		intent.putExtra("extra_call_log_ids", ids);
		activity.startActivity(intent);
	}

	private static void loadContactInfo(final CallsLogEntry data) {
		// Stores in the entry the ids of the calls for its SIP address since its call date.
		data.setGroupIds(VippieApplication.getCallsLog().getCallsSince(data.getSipAddress(), data.callDate));
	}

	private static String getDisplayNumber(final CallsLogEntry entry) {
		String number = entry.remoteNumber;
		String origRemoteNumber = entry.remoteNumber;
		// Example: a received or placed row (type 0 or 2) whose number 48123 is not a SIP address
		// becomes +48123. A number already starting with +, a SIP address or a row of any other
		// type is returned unchanged.
		boolean isReceivedOrPlaced = (0 == entry.callType) || (2 == entry.callType);
		boolean isInternal = isReceivedOrPlaced && !(MediaHandler.isSipAddress(entry.remoteNumber))
				&& !(entry.remoteNumber.startsWith("+"));
		if (isInternal) {
			number = "+" + origRemoteNumber;
		}
		return number;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 is the one passed to showAddDialog by the add-to-phonebook item.
		case 1: {
			if (contactEditor != null) {
				contactEditor.handlePickedContact(getActivity(), resultCode, data);
			}
			break;
		}
		}

	}

	@Override
	public String getTitle(final Context context) {
		return context.getString(R.string.calls_log_title);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Saved only while visible, since getListView needs the view; restoreListState applies it
		// after the next load.
		if (isVisible()) {
			listState = getListView().onSaveInstanceState();
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		// Loader 0 queries every grouped call row and loader 3 the grouped rows matching type=2;
		// any other id returns null.
		CursorLoader resultLoader = null;
		switch (id) {
		case 0:
			resultLoader = new CursorLoader(getActivity(), CallsLogImplProvider.CALLLOG_GROUP_URI,
					CallsLogImplProvider.GROUP_PROJECTION, null, null, null);
			break;
		case 3:
			resultLoader = new CursorLoader(getActivity(), CallsLogImplProvider.CALLLOG_GROUP_URI,
					CallsLogImplProvider.GROUP_PROJECTION, "type=2", null,
					null);
			break;
		}
		return resultLoader;
	}

	public static int getFilterButtonId(final int viewType) {
		// Maps a view type to its filter button: 3 and 4 have their own button, and every other
		// value gets the in/out button.
		int id = R.id.call_log_filter_in_out;
		switch (viewType) {
		case 3:
			id = R.id.call_log_filter_missed;
			break;
		case 4:
			id = R.id.call_log_filter_voicemail;
			break;
		}
		return id;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the cursor when the loader resets, so the adapter stops reading from it.
		adapter.swapCursor(null);
	}

}
