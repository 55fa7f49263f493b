/*
 * Screen that lists message threads. On resume it empties the list, shows a loading note and
 * starts an AllThreadsLoaderThread; the result comes back through ThreadsHandler and replaces the
 * list entries. Change events from the message store, the contacts provider and presence start new
 * loads or redraws. Each new loader detaches the previous loader's handler, so only the latest
 * result is applied. A spinner and a search field filter the list in place, and each thread has a
 * context menu for call, delete and add-to-contacts. threadsList exists from onCreateView until
 * onDestroy.
 */
package unique.packagename.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.ContactListener;
import com.jalvatra.messages.InvitationThread;
import com.jalvatra.messages.ChatMessage;
import com.jalvatra.messages.MessageListener;
import com.jalvatra.messages.MessageStore;
import com.jalvatra.messages.MessageThread;
import com.jalvatra.sip.PresenceListener;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.VippieFragment;
import unique.packagename.contacts.ContactRecords;
import unique.packagename.contacts.add.AddContactHandler;
import unique.packagename.contacts.add.AddContactHandlerFactory;
import unique.packagename.messages.groupchat.GroupChatManager;
import unique.packagename.messages.widget.MessageThreadsList;
import unique.packagename.messages.widget.MessagesThreadsListAdapter;
import unique.packagename.sip.MediaHandler;

public final class MessagesThreadsFragment extends VippieFragment implements View.OnClickListener, ContactListener,
		MessageListener {

	/**
	 * Shared with AllThreadsLoaderThread, which fills in types 0 and 2 when this is null.
	 * onThreadChanged reloads every type when more than one type is listed, and only the changed
	 * type otherwise.
	 */
	static int[] threadTypes;
	Spinner filterSpinner;
	/**
	 * Static, so isShowing can tell other code whether an instance of this screen is between
	 * onResume and onPause.
	 */
	private static boolean visible;
	private MessageStore messageManager;
	MessageThreadsList threadsList;
	private LinearLayout emptySection;
	private TextView emptyMessageView;
	private AddContactHandler contactPicker;
	/**
	 * Bound to the thread that constructs the fragment, so loader results, presence refreshes and
	 * image callbacks all touch the views on that thread.
	 */
	Handler handler = new ThreadsHandler(this);
	private final ThreadImageCallback imageCallback = new ThreadImageCallback(this, (byte) 0);
	private ThreadsLoaderThread threadsLoader;
	private AllThreadsLoaderThread allThreadsLoader;
	private PresenceListener sipListener = new SipEventListener(this, (byte) 0);

	/**
	 * Counts the adapter's visible items, meaning after any filter, so a filter that matches
	 * nothing also shows the empty message.
	 */
	final void updateEmptyState() {
		if (threadsList.adapter.visibleItems.size() == 0) {
			setEmptySectionVisibility(View.VISIBLE);
			emptyMessageView.setText(R.string.messages_empty_list);
		} else {
			setEmptySectionVisibility(View.GONE);
			emptyMessageView.setText(null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.messages_threads, container, false);

		emptyMessageView = (TextView) v.findViewById(R.id.messages_message);
		emptySection = (LinearLayout) v.findViewById(R.id.messages_threads_empty_section);
		// Tapping the empty section opens a new one-to-one compose screen through onClick.
		emptySection.setOnClickListener(this);
		threadsList = (MessageThreadsList) v.findViewById(R.id.messages_threads_list);
		filterSpinner = (Spinner) v.findViewById(R.id.messages_filter_spinner);
		filterSpinner.setAdapter(new FilterSpinnerAdapter(this));
		filterSpinner.setOnItemSelectedListener(new FilterSelectListener(this));
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.debug();

		messageManager = VippieApplication.getMessagesProvider();
		messageManager.addListener(this);
		VippieApplication.getContactsProvider().addListener(this);
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View v, Bundle b) {
		// Registering the context menu and the click listener needs the list found in
		// onCreateView, which runs before this method.
		registerForContextMenu(threadsList);
		threadsList.setImageReadyCallback(imageCallback);
		threadsList.setOnItemClickListener(new ThreadItemClickListener(this));
		super.onViewCreated(v, b);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Presence events are received only while the screen is resumed. reload(true) empties the
		// list first, so old threads are not shown while the load runs.
		VippieApplication.getSipService().getPresenceHandler().addPresenceListener(sipListener);
		reload(true);
		visible = true;
	}

	@Override
	public void onPause() {
		VippieApplication.getSipService().getPresenceHandler().removePresenceListener(sipListener);
		super.onPause();
		visible = false;
	}

	public static boolean isShowing() {
		return visible;
	}

	@Override
	public void onDestroy() {
		messageManager.removeListener(this);
		VippieApplication.getContactsProvider().removeListener(this);
		// Flags the image callback and detaches both loaders' handlers, so background work that is
		// still running delivers nothing to this fragment.
		imageCallback.destroyed = true;
		unregisterForContextMenu(threadsList);
		threadsList = null;
		if (threadsLoader != null) {
			threadsLoader.handler = null;
		}
		threadsLoader = null;
		if (allThreadsLoader != null) {
			allThreadsLoader.handler = null;
		}
		allThreadsLoader = null;
		super.onDestroy();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.action_compose_gc).setVisible(true);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_compose:
			startComposeActivity(0);
			break;

		case R.id.action_compose_gc:
			startComposeActivity(2);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo message = null;
		try {
			message = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			Log.info(e);
			return;
		}
		MessageThread e = (MessageThread) threadsList.getAdapter().getItem(message.position);

		menu.setHeaderTitle(VippieApplication.getContactName(e.displayName));

		switch (e.type) {
		case 0:
			menu.add(0, 0, 0, R.string.menu_call);
			menu.add(0, 1, 0, R.string.menu_delete);

			String name = VippieApplication.getDisplayName(
					VippieApplication.getContactsProvider().getContactByNumber(e.displayName, true),
					getString(R.string.contact_name_default));

			// The add option appears only when the resolved display name equals the default
			// contact name string.
			if (getString(R.string.contact_name_default).equals(name)) {
				menu.add(0, 3, 0, R.string.menu_add_to_phonebook);
			}
			break;

		case 2:
			menu.setHeaderTitle(R.string.msg_threads_group_chat);
			menu.add(0, 1, 0, R.string.menu_delete);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Log.error();
		inflater.inflate(R.menu.threads, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint(getString(R.string.contacts_search_hint));
		searchView.setOnQueryTextListener(new SearchQueryListener(this));
		MenuItemCompat.setOnActionExpandListener(searchItem, new SearchExpandListener(this));
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo message = null;
		try {
			message = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			Log.info(e);
		}
		// Handled only when a list position is known and this fragment is the visible one;
		// otherwise the event goes to the superclass.
		boolean shouldHandle = message != null && getUserVisibleHint();
		if (shouldHandle) {
			MessageThread e = (MessageThread) threadsList.getAdapter().getItem(message.position);
			switch (item.getItemId()) {
			case 0:
				Log.debug();
				String displayName = e.displayName;
				String login = e.getLastMessage().login;

				// Calling needs a display name and a non-empty login. A login starting with "int"
				// is dialed directly and any other login through the server. The URI is recycled
				// afterwards.
				if (displayName != null && !"".equals(login)) {
					SipUri uri = SipUri.obtain(login, "", displayName, "");
					if (login.startsWith("int")) {
						getActivity();
						VippieApplication.callDirect(uri);
					} else {
						VippieApplication.callViaServer(getActivity(), uri);
					}

					uri.recycle();
				}
				return true;

			case 1:
				Log.debug();
				try {
					if (e != null) {
						// Deleting through the store triggers onThreadChanged and a reload; group
						// threads also have their group deleted. Any exception is logged, and the
						// item still counts as handled.
						VippieApplication.getMessagesProvider().addThread(e.type, e);
					}

					if (e.type == 2) {
						InvitationThread thread = (InvitationThread) e;
						long threadID = thread.threadId;
						GroupChatManager.getInstance().deleteGroup(threadID);
					}
				} catch (Exception ex) {
					Log.info(ex);
				}
				return true;

			case 3:
				if (e != null) {
					ContactRecords records = new ContactRecords();
					String p = e.displayName;
					// Stores the thread's address as a contact entry with code 6 when MediaHandler
					// reports a video address and 3 otherwise. It then opens the add dialog with
					// request code 1, which onActivityResult routes back to this picker.
					ContactRecords.addEntry(records, p, MediaHandler.isVideoAddress(p) ? 6 : 3);
					contactPicker = AddContactHandlerFactory.create(records);
					contactPicker.showAddDialog(getActivity(), 1);
				}
				return true;

			default:
				break;
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * The previous loader's handler is detached before the new loader starts, so a slower earlier
	 * load cannot overwrite a newer result.
	 */
	private synchronized void loadThreads(int type) {
		if (threadsLoader != null) {
			threadsLoader.handler = null;
		}
		threadsLoader = new ThreadsLoaderThread(type);
		threadsLoader.handler = handler;
		threadsLoader.start();
	}

	private void reload(boolean fromCleanState) {
		// With a clean state the list is emptied and the loading message shown before loading
		// starts. Without it, the current entries stay on screen until the new result arrives.
		if (fromCleanState) {
			synchronized (this) {
				MessagesThreadsListAdapter adpt = threadsList.adapter;
				adpt.visibleItems.clear();
				adpt.notifyDataSetChanged();
				emptyMessageView.setText(R.string.msg_loading);
				setEmptySectionVisibility(View.VISIBLE);
			}
		}
		loadAllThreads();
	}

	private void setEmptySectionVisibility(int visibility) {
		// Keeps the empty section and the list exclusive, so showing one hides the other. Other
		// values, such as INVISIBLE, change only the empty section.
		emptySection.setVisibility(visibility);
		if (visibility == View.GONE) {
			threadsList.setVisibility(View.VISIBLE);
		} else if (visibility == View.VISIBLE) {
			threadsList.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces any running all-types loader in the same way loadThreads does, by detaching its
	 * handler before starting a new one.
	 */
	private synchronized void loadAllThreads() {
		if (allThreadsLoader != null) {
			allThreadsLoader.handler = null;
		}
		allThreadsLoader = new AllThreadsLoaderThread();
		allThreadsLoader.handler = handler;
		allThreadsLoader.start();
	}

	@Override
	public void onClick(View v) {
		if (v == emptySection) {
			startComposeActivity(0);
		}
	}

	private void startComposeActivity(int threadType) {
		Intent intent = new Intent(getActivity(), MessagesFragmentActivity.class);
		BaseMessagesFragment.putMessagesTypeExtra(intent, threadType);
		startActivity(intent);
	}

	@Override
	public void onThreadChanged(int type) {
		// With the default two types, any change reloads everything without clearing the list.
		// With a single type configured, only the changed type is reloaded, and its result arrives
		// as message code 0.
		if (threadTypes == null || threadTypes.length > 1) {
			reload(false);
		} else {
			loadThreads(type);
		}
	}

	@Override
	public void onMessageChanged(ChatMessage message) {
		// A change to any single message reloads every thread type; contact changes do the same in
		// onContactsChanged.
		loadAllThreads();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is acted on; the picked contact is passed to the
		// handler that onContextItemSelected created.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				if (contactPicker != null) {
					contactPicker.handlePickedContact(getActivity(), resultCode, data);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.messages_threads_title);
	}

	@Override
	public void onContactsChanged() {
		loadAllThreads();
	}
}
