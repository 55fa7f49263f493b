/*
 * Contacts list screen that loads contacts on a low-priority ContactLoaderThread, shows them in a
 * ContactsList and narrows them by search text and by the all, Vippie or favorite buttons. UI work
 * goes through ContactsHandler messages: contact changes restart the loader, loaded arrays are
 * handed to the list, and refresh requests are debounced into one MESSAGE_RELOAD_FILTER 300 ms
 * later. The intent's pick mode sets the title and whether a chosen number is returned to the
 * caller. Provider, presence and media listeners live from onCreateView to onDestroyView; the
 * feature manager listener lives only between onResume and onPause.
 */
package unique.packagename.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactListener;
import com.jalvatra.util.Log;
import com.jalvatra.util.Uri;

import unique.packagename.VippieApplication;
import unique.packagename.VippieFragment;
import unique.packagename.features.avatar.AvatarCheckTask;
import unique.packagename.features.avatar.AvatarListener;
import unique.packagename.features.avatar.AvatarManager;
import unique.packagename.features.search.UserAddActivity;
import unique.packagename.messages.BaseMessagesFragment;
import unique.packagename.sip.SipEventListener;
import unique.packagename.util.IntentFlags;

public class ContactsFragment extends VippieFragment implements
		ContactListener, AvatarListener, SipEventListener {
	/**
	 * Newest contact array to be shown; onResume posts it again when it is non-empty.
	 */
	ListItem[] contacts;
	/**
	 * Scroll state captured in onSaveInstanceState and restored each time contacts are loaded into
	 * the list.
	 */
	Parcelable listState;
	/**
	 * Array the list currently shows; its items go back to itemPool before the next array replaces
	 * it.
	 */
	ListItem[] loadedContacts;
	/**
	 * While false, non-immediate reloads are only flagged in reloadDeferred and run once searching
	 * turns true again.
	 */
	private boolean searching;
	private boolean reloadDeferred;
	/**
	 * Makes onCreate start the loader once per create and destroy cycle; onDestroy resets it.
	 */
	private boolean loaderStarted;
	/**
	 * Read from the "filter" intent extra: 1 applies the Vippie filter, 3 the favorite filter, 1
	 * to 3 hide the filter bar, and any other value keeps the bar visible.
	 */
	private int filterMode = 0;
	String filterText;
	boolean vippieFilter;
	boolean favoriteFilter;
	private ImageButton vippieFilterButton;
	private ImageButton allFilterButton;
	private ImageButton favoriteFilterButton;
	private RelativeLayout bottomBar;
	/**
	 * Bit mask from the "contact_number_types_filter" extra, Integer.MAX_VALUE when absent; it is
	 * passed to the loader, the list and PhoneNumberLabels.
	 */
	int numberTypesFilter;
	private ContactLoaderThread loaderThread;
	private Handler handler;
	/**
	 * Message codes dispatched by ContactsHandler.
	 */
	protected final static int MESSAGE_LOAD_CONTACTS = 1;
	protected final static int MESSAGE_NEW_CONTACTS = 2;
	protected final static int MESSAGE_CHANGED_CONTACTS = 3;
	protected final static int MESSAGE_RELOAD_FILTER = 4;
	private ContactItemHandler itemHandler;
	protected PickMode mode;
	private ContactsListListener[] listeners;
	// we keep a pool of list items to prevent excessive garbage
	// collecting
	// each time the fragment loads a new batch of contacts
	final ListItemPool itemPool;
	protected ContactsList contactsList;
	PhotoLoadCallback photoCallback;
	private ListScrollListener scrollListener;
	private ContactsPresenceListener presenceListener;
	EditText searchField;
	ImageView clearButton;
	FilterTextWatcher filterTextWatcher;

	/**
	 * Static bridges like this one let other classes in the package reach private members of a
	 * given fragment.
	 */
	static void selectFilterButton(final ContactsFragment fragment,
			final int id) {
		fragment.setFilterSelection(id);
	}

	static void showNumberChooser(final ContactsFragment fragment,
			final Context context, final Contact contact) {
		final PhoneNumberLabels numberLabels = new PhoneNumberLabels();
		// labels and uris come out as parallel arrays with matching indexes, and the choice
		// listener receives both.
		numberLabels.buildLabels(context, contact, fragment.numberTypesFilter);
		VippieApplication.showListDialog(context, contact.name,
				numberLabels.labels, new UriChoiceListener(fragment,
						numberLabels));
	}

	static void editContact(final ContactsFragment fragment,
			final Contact contact) {
		fragment.startActivity(VippieApplication.getContactsProvider()
				.createDialIntent(contact));
	}

	/**
	 * Ends a pick by returning the chosen uri under the "uri" extra with RESULT_OK and finishing
	 * the host activity.
	 */
	static void returnUri(final ContactsFragment fragment, final Uri uri) {
		String.format("Returning uri: %s", uri);
		Log.trace();
		final Intent result = new Intent();
		result.putExtra("uri", uri);
		fragment.getActivity().setResult(Activity.RESULT_OK, result);
		fragment.getActivity().finish();
	}

	static void confirmDelete(final ContactsFragment fragment,
			final String name, final DialogInterface.OnClickListener listener) {
		final Object[] formatArgs = { name };
		final String message = fragment.getResources().getString(
				R.string.contact_delete_confirmation_dialog_content,
				formatArgs);
		// The cancel button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(fragment.getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.contact_delete_confirmation_dialog_title)
				.setMessage(message)
				.setPositiveButton(R.string.button_delete, listener)
				.setNegativeButton(R.string.button_cancel, null).show();
	}

	static void updateSearching(final ContactsFragment fragment,
			final boolean isSearching) {
		fragment.setSearching(isSearching);
	}

	static void requestReload(final ContactsFragment fragment) {
		// Takes the non-immediate path, so the reload waits while the fragment is not searching.
		fragment.scheduleReload(false);
	}

	/**
	 * Redraws the visible rows, so their avatars are asked for again.
	 */
	final void loadVisibleAvatars() {
		contactsList.getList().invalidateViews();
	}

	static void showDeleteError(final ContactsFragment fragment) {
		Toast.makeText(fragment.getActivity(), R.string.contact_delete_error,
				Toast.LENGTH_LONG).show();
	}

	static void reapplyVippieFilter(final ContactsFragment fragment) {
		// Only a true flag is pushed to the list; a false flag leaves the list's current setting
		// unchanged.
		if (fragment.vippieFilter) {
			fragment.contactsList.setVippieFilter(fragment.vippieFilter);
		}
	}

	static void reapplyFavoriteFilter(final ContactsFragment fragment) {
		if (fragment.favoriteFilter) {
			fragment.contactsList.setFavoriteFilter(fragment.favoriteFilter);
		}
	}

	public static void putFilterExtra(Intent intent, int filter) {
		// onCreate reads this extra back into filterMode.
		intent.putExtra("filter", filter);
	}

	public ContactsFragment() {
		// Created in the constructor so the handler already exists when onCreate starts the loader
		// that is given it.
		handler = new ContactsHandler(this);
		mode = PickMode.NORMAL;
		itemPool = new ListItemPool();
		presenceListener = new ContactsPresenceListener(this, (byte) 0);
		filterTextWatcher = new FilterTextWatcher(this, (byte) 0);
	}

	public static void applyPickMode(final PickMode mode, final Intent intent) {
		mode.applyTo(intent);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filterMode = getActivity().getIntent().getIntExtra("filter", 0);

		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mode = PickMode.fromIntent(getActivity().getIntent());
		String.format("Contact activity mode: %s", mode.name());
		Log.trace();
		itemHandler = new ContactItemHandler(this, (byte) 0);
		// listeners and numberTypesFilter must be set before startLoader, because it hands both to
		// the loader thread.
		listeners = (new ContactsListListener[] { new ContactItemCollector(
				itemHandler, itemPool) });
		scrollListener = new ListScrollListener(this, (byte) 0);
		photoCallback = new PhotoLoadCallback(this, (byte) 0);
		setHasOptionsMenu(true);
		numberTypesFilter = getActivity().getIntent().getIntExtra(
				"contact_number_types_filter", Integer.MAX_VALUE);
		if (!loaderStarted) {
			loaderStarted = true;
			startLoader();
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		Log.debug();
		final View view = inflater.inflate(getLayoutResource(), container,
				false);
		searchField = (EditText) view.findViewById(R.id.contacts_search);
		clearButton = (ImageView) view.findViewById(R.id.contacts_search_clear);
		contactsList = (ContactsList) view.findViewById(R.id.contacts_list);
		contactsList.setOnScrollListener(scrollListener);
		// Only these four pick modes ask the adapter for a refresh up front.
		final boolean allowSelect = mode == PickMode.PICK_PHONE_NUMBER_FOR_TRANSFER
				|| mode == PickMode.PICK_MULTIPLE_VIPPIE_NUMBER
				|| mode == PickMode.PICK_PHONE_NUMBER_FOR_ADD
				|| mode == PickMode.PICK_PHONE_NUMBER;
		if (allowSelect) {
			contactsList.adapter.requestRefresh();
		}
		registerForContextMenu(contactsList.getList());
		// Starts in the searching state so that reloads run straight away.
		searching = true;
		searchField.addTextChangedListener(filterTextWatcher);
		vippieFilterButton = (ImageButton) view
				.findViewById(R.id.contacts_filter_vippie);
		allFilterButton = (ImageButton) view
				.findViewById(R.id.contacts_filter_all);
		favoriteFilterButton = (ImageButton) view
				.findViewById(R.id.contacts_filter_favorites);
		bottomBar = (RelativeLayout) view.findViewById(R.id.contacts_bottom);
		vippieFilterButton.setOnClickListener(new VippieFilterClickListener(
				this));
		allFilterButton.setOnClickListener(new AllFilterClickListener(this));
		favoriteFilterButton
				.setOnClickListener(new FavoritesFilterClickListener(this));
		// All is marked selected by default, even when filterMode then applies the Vippie or
		// favorite filter and hides the bar.
		setFilterSelection(R.id.contacts_filter_all);

		switch (filterMode) {
		case 1:
			applyVippieFilter(true);
			bottomBar.setVisibility(View.GONE);
			break;
		case 2:
			bottomBar.setVisibility(View.GONE);
			break;
		case 3:
			applyFavoriteFilter();
			bottomBar.setVisibility(View.GONE);
			break;
		default:
			bottomBar.setVisibility(View.VISIBLE);
			break;
		}

		clearButton.setVisibility(View.INVISIBLE);
		clearButton.setOnClickListener(new ClearSearchClickListener(this));
		int mask = numberTypesFilter;
		contactsList.setNumberTypesFilter(mask);
		// Each registration here is undone in onDestroyView.
		VippieApplication.getContactsProvider().addListener(this);
		VippieApplication.getSipService().getPresenceHandler()
				.addPresenceListener(presenceListener);
		VippieApplication.getSipService().getMediaHandler()
				.addListener(this);

		// The title follows the pick mode; PICK_PHONE_NUMBER and any unlisted mode use the plain
		// contacts title.
		switch (mode) {
		case PICK_PHONE_NUMBER:
			setTitleRes(R.string.contacts_title);
			break;
		case PICK_PHONE_NUMBER_FOR_SHARE:
			setTitleRes(R.string.vippie_share);
			break;
		case PICK_PHONE_NUMBER_FOR_TELL:
			setTitleRes(R.string.tell_who_invites_you);
			break;
		case PICK_PHONE_NUMBER_FOR_TELL_SMS:
			setTitleRes(R.string.more_tell_friends);
			break;
		case PICK_MULTIPLE_VIPPIE_NUMBER:
			setTitleRes(R.string.contacts_invite_title);
			break;
		default:
			setTitleRes(R.string.contacts_title);
			break;
		}
		return view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	protected int getLayoutResource() {
		return R.layout.contacts;
	}

	private synchronized void setSearching(final boolean isSearching) {
		// When searching turns true and a reload was skipped in the meantime, that reload is
		// scheduled now.
		searching = isSearching;
		if (searching && reloadDeferred) {
			scheduleReload(false);
		}
	}

	/**
	 * Debounces refreshes: each call drops any pending MESSAGE_RELOAD_FILTER and posts a new one
	 * 300 ms later, so calls at 0, 100 and 200 ms give one refresh at 500 ms. Without immediately
	 * and while not searching, it only sets reloadDeferred. It shares the fragment's lock with
	 * setSearching so the two flags change together.
	 */
	private synchronized void scheduleReload(final boolean immediately) {
		if (immediately || searching) {
			reloadDeferred = false;
			handler.removeMessages(MESSAGE_RELOAD_FILTER);
			handler
					.sendEmptyMessageDelayed(
							MESSAGE_RELOAD_FILTER, 300L);
		} else {
			reloadDeferred = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// once resumed, redraw the list with the contacts array we still
		// have in memory from the last load
		if (contacts != null && contacts.length > 0) {
			final Message msg = handler.obtainMessage(MESSAGE_LOAD_CONTACTS);

			handler.sendMessage(msg);
		}
		// Paired with removal in onPause, so feature manager events arrive only while the fragment
		// is resumed.
		VippieApplication.getSipService().getFeatureManager().addListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		VippieApplication.getSipService().getFeatureManager()
				.removeListener(this);
	}

	@Override
	public void onDestroyView() {
		VippieApplication.getSipService().getPresenceHandler()
				.removePresenceListener(presenceListener);
		VippieApplication.getContactsProvider().removeListener(this);
		VippieApplication.getSipService().getMediaHandler()
				.removeListener(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Relies on onCreateView having run, since contactsList and searchField are dereferenced
		// here.
		unregisterForContextMenu(contactsList.getList());
		cancelLoader();
		loaderStarted = false;
		listeners = null;
		searchField.removeTextChangedListener(filterTextWatcher);
		searchField = null;
		contactsList.setOnScrollListener(null);
		scrollListener = null;
		itemHandler = null;
		// The callback is flagged as cancelled before the field is dropped, for any holder that
		// still checks the flag.
		photoCallback.cancelled = true;
		photoCallback = null;
		super.onDestroy();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request 0 is the add-contact activity from onOptionsItemSelected; if a contact was
			// selected, the media handler is refreshed.
			case 0:
				if (VippieApplication.getContactsProvider()
						.getSelectedContact() != null) {
					VippieApplication.getSipService().getMediaHandler()
							.refresh();
				}
				break;
			// Any other OK result, such as request 99 from openContactForResult, is passed on as
			// this activity's result and closes it.
			default:
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
				break;
			}
		}
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View view,
			final ContextMenu.ContextMenuInfo menuInfo) {
		hideKeyboard();
		AdapterView.AdapterContextMenuInfo info = null;
		try {
			// A menuInfo of another type, or null, builds no menu.
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			if (info == null) {
				return;
			}
		} catch (ClassCastException e) {
			Log.info(e);
			return;
		}
		// The item's display provider fills in the menu, so its entries depend on the item.
		ListItem item = (ListItem) contactsList.getListAdapter().getItem(
				info.position);
		item.getDisplayProvider().onCreateContextMenu(item, menu, view,
				menuInfo);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		Log.error();
		inflater.inflate(R.menu.search_contact, menu);

		final MenuItem searchItem = menu.findItem(R.id.action_search);
		final SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(searchItem);
		SearchView.SearchAutoComplete searchTextView = (SearchView.SearchAutoComplete) searchView
				.findViewById(R.id.search_src_text);
		searchTextView.setHintTextColor(getResources().getColor(
				R.color.search_text_hint));
		searchTextView.setTextColor(getResources().getColor(
				R.color.search_text));
		View searchPlate = (View) searchView.findViewById(R.id.search_plate);
		searchPlate
				.setBackgroundResource(R.drawable.textfield_default_holo_dark);
		searchView.setQueryHint(getString(R.string.contacts_search_hint));
		searchView.setOnQueryTextListener(new SearchQueryListener(this));

		MenuItemCompat.setOnActionExpandListener(searchItem,
				new SearchCollapseListener(this));

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add:
			final Intent addIntent = VippieApplication.getContactsProvider()
					.createAddContactIntent();
			// If no activity can handle the add intent, the failure is shown as a short toast.
			try {
				startActivityForResult(addIntent, 0);
			} catch (Exception e) {
				Toast.makeText(getActivity(), getString(R.string.no_activity),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.action_add_search:
			startActivity(new Intent(getActivity(), UserAddActivity.class));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = null;
		try {
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			Log.info(e);
		}
		boolean handled;
		// Context item events also reach fragments that are not visible; those fragments, and
		// items without adapter info, fall back to the default handling.
		if (info == null || !getUserVisibleHint()) {
			handled = super.onContextItemSelected(item);
		} else {
			final ListItem listItem = (ListItem) contactsList.getListAdapter()
					.getItem(info.position);
			handled = listItem.getDisplayProvider().onContextItemSelected(
					listItem, item);
		}
		return handled;
	}

	@Override
	public final void onContactsChanged() {
		// Only posts a message, so the loader restarts on the handler's thread.
		handler.sendEmptyMessage(MESSAGE_CHANGED_CONTACTS);
	}

	/**
	 * Synchronized with startLoader so that only one loader started here stays referenced.
	 */
	synchronized void cancelLoader() {
		if (loaderThread != null) {
			loaderThread.destroy();
			loaderThread = null;
		}
	}

	final synchronized void startLoader() {
		// Any running loader is cancelled first, so a burst of change messages leaves only the
		// newest thread.
		cancelLoader();
		loaderThread = new ContactLoaderThread(this, handler,
				numberTypesFilter, listeners);
		loaderThread.setPriority(Thread.MIN_PRIORITY);
		loaderThread.start();
	}

	protected final void openContact(final Contact contact) {
		final Intent contactIntent = new Intent(getActivity(),
				ContactInfoActivity.class);
		// The detail screen gets the contact id, its name as the address extra, the copied intent
		// flags and this screen's pick mode.
		contactIntent.putExtra("EXTRA_CONTACT_ID", contact.id);
		BaseMessagesFragment.putAddressExtra(contactIntent, contact.name);
		IntentFlags.copyFlags(getActivity().getIntent(), contactIntent);

		mode.applyTo(contactIntent);
		startActivity(contactIntent);
	}

	protected final void openContactForResult(final Contact contact) {
		final Intent contactIntent = new Intent(getActivity(),
				ContactInfoActivity.class);
		contactIntent.putExtra("EXTRA_CONTACT_ID", contact.id);
		mode.applyTo(contactIntent);
		// Request 99 lands in the default branch of onActivityResult, which forwards an OK result
		// and finishes.
		startActivityForResult(contactIntent, 99);
	}

	/**
	 * Exactly one of the three buttons ends up selected; an unknown id changes nothing.
	 */
	private void setFilterSelection(final int id) {
		switch (id) {
		case R.id.contacts_filter_vippie:
			vippieFilterButton.setSelected(true);
			favoriteFilterButton.setSelected(false);
			allFilterButton.setSelected(false);
			break;
		case R.id.contacts_filter_all:
			vippieFilterButton.setSelected(false);
			favoriteFilterButton.setSelected(false);
			allFilterButton.setSelected(true);
			break;
		case R.id.contacts_filter_favorites:
			vippieFilterButton.setSelected(false);
			favoriteFilterButton.setSelected(true);
			allFilterButton.setSelected(false);
			break;
		}
	}

	final void applyVippieFilter(final boolean value) {
		vippieFilter = value;
		contactsList.setVippieFilter(vippieFilter);
		// After the flag changes, the current text is pushed again, with "" used for null text.
		if (filterText != null) {
			contactsList.setFilter(filterText);
		} else {
			contactsList.setFilter("");
		}
	}

	final void applyFavoriteFilter() {
		// This only switches favorites on; nothing here turns the flag back off.
		favoriteFilter = true;
		contactsList.setFavoriteFilter(true);
		if (filterText != null) {
			contactsList.setFilter(filterText);
		} else {
			contactsList.setFilter("");
		}
	}

	@Override
	public final void onSipMessage(final String message) {
		// A non-empty message asks the feature manager's handler to check avatars when it is
		// ready, and posts a ReloadRunnable 300 ms later.
		if (!message.equals("")) {
			final AvatarManager mgr = VippieApplication.getSipService()
					.getFeatureManager();
			if (!mgr.isHandlerReady()) {
				Log.error();
			} else {
				mgr.handler.post(new AvatarCheckTask(mgr, message));
			}
			handler.postDelayed(new ReloadRunnable(this), 300L);
		}
		// Runs for every message, empty or not, and bypasses the searching check.
		scheduleReload(true);
	}

	@Override
	public final void onAvatarsChanged() {
		Log.debug();
		// Deferred while the fragment is not searching.
		scheduleReload(false);
	}

	@Override
	public final void onClosed() {
	}

	@Override
	public final void onAvatarsRefreshed() {
	}

	@Override
	public final void onAvatarDownloaded(final String address) {
		Log.debug();
		scheduleReload(false);
	}

	@Override
	public final String getTitle(final Context context) {
		return context.getString(R.string.contacts_title);
	}

	@Override
	public void onSaveInstanceState(final Bundle state) {
		// Kept in a field rather than in the bundle, so it is only restored within this fragment
		// instance.
		listState = contactsList.getList().onSaveInstanceState();
		super.onSaveInstanceState(state);
	}
}
