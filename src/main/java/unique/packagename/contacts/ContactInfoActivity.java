/*
 * Shows one contact's details: numbers, avatar, presence, rates, and optionally the call-log
 * entries and voicemails tied to it. onCreate reads intent extras, binds views and hides each
 * optional panel whose bit is missing from the "panels" mask. onResume then loads the contact and
 * rebuilds the content, registering feature, presence, rate and call-log listeners that onPause
 * removes again. Listener callbacks hand UI work to the shared handler by posting tasks or sending
 * messages. Package-level static helpers let the companion listener and task classes reach this
 * activity's private state, including the found-user flow that saves a searched user through an
 * AddContactHandler.
 */
package unique.packagename.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rcs.tamaapp.R;
import com.jalvatra.calls.CallsLogEntry;
import com.jalvatra.calls.CallsLogListener;
import com.jalvatra.calls.CallsLogStore;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.sip.Presence;
import com.jalvatra.sip.PresenceListener;
import com.jalvatra.sip.SipPresenceHandler;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import unique.packagename.VippieActionBarActivity;
import unique.packagename.VippieApplication;
import unique.packagename.callslog.CallLogArrayAdapter;
import unique.packagename.callslog.CallsLogListAdapter;
import unique.packagename.contacts.add.AddContactHandler;
import unique.packagename.contacts.add.AddContactHandlerFactory;
import unique.packagename.features.avatar.AvatarListener;
import unique.packagename.features.rate.RateInfo;
import unique.packagename.features.rate.RateListener;
import unique.packagename.features.rate.RateService;
import unique.packagename.features.search.FoundUser;
import unique.packagename.features.search.UserAddActivity;
import unique.packagename.features.tellfriend.ShareHelper;
import unique.packagename.features.voicemail.VoicemailListAdapter;
import unique.packagename.sip.MediaHandler;
import unique.packagename.sip.SipEventListener;
import unique.packagename.sip.SipServersManager;
import unique.packagename.util.StringUtils;
import unique.packagename.widget.LinearListView;

/**
 * Of the callback methods implemented here, only onCallsLogChanged, onPresenceLost and onRateInfo
 * act; onSipMessage, onPresenceReset, onPresenceUpdate and onClosed are empty, and onTouch always
 * returns false.
 */
public class ContactInfoActivity extends VippieActionBarActivity implements
		View.OnTouchListener, CallsLogListener, PresenceListener, RateListener,
		SipEventListener {

	// extras key
	private static final String EXTRA_FAVORITE_STATE = "extra_favorite_state";

    private static final int[] buttonIds = { R.id.btn_left, R.id.btn_right };
    private LinearLayout foundUserSection;
    private TextView emailText;
    private ImageView flagImage;
    private TextView countryText;
    private LinearLayout saveUserPanel;
    private LinearLayout addNewUserPanel;
    private LinearLayout addExistingUserPanel;
	/**
	 * Set from the intent in onCreate. When true, onResume fills the call-log section,
	 * refreshContent shows the action row and hides the numbers list, and the menu offers call-log
	 * edit instead of contact edit.
	 */
	boolean showCallLog;
	/**
	 * Call ids that filterCallLog keeps; it is only read from the intent when showCallLog is true,
	 * so it stays null otherwise.
	 */
	private long[] callLogIds;
	/**
	 * Used both to fetch call-log entries and to choose the action buttons: a value starting with
	 * "int" gets the int_sms and int_call buttons, any other value gets the free sms, call and
	 * video buttons.
	 */
	String callLogLogin;
	private String callLogDisplayName;
	private boolean showVoicemail;
	/**
	 * Filtered entries; null when the store returned null or nothing matched callLogIds, which
	 * hides the incoming call-log section.
	 */
	CallsLogEntry[] callLogEntries;
	private LinearLayout callLogSection;
	private LinearLayout incomingCallLogSection;
	private LinearLayout outgoingCallLogSection;
	/**
	 * Built by initActionHandler from the found user's dial number and kept so onActivityResult
	 * can hand request code 4 results back to it.
	 */
	AddContactHandler actionHandler;
	private RateService rateService;
	private AvatarListener statusListener;
	/**
	 * Assigned in refreshContent, which onResume calls before reading entries from it; onPause
	 * unregisters this activity from it.
	 */
	CallsLogStore callLogManager;
	Context context;
	/**
	 * Replaced by loadContact, which falls back to a Contact built from EXTRA_NOT_A_CONTACT_NUMBER
	 * when no stored contact matches.
	 */
	Contact contact;
	FoundUser foundUser;
	ImageView avatarImage;
	FrameLayout avatarSection;
	/**
	 * Cached favorite state for the menu icon; saved to and restored from the instance-state
	 * bundle, and overwritten from contact.favorite whenever a contact is loaded.
	 */
	private boolean favorite;
	ImageView avatarStatusIcon;
    private LinearListView numbersList;
	ContactInfoNumbersAdapter numbersAdapter;
	private LinearListView incomingCallLogList;
	CallLogArrayAdapter callLogAdapter;
	private LinearListView voicemailList;
	/**
	 * Reset to false by loadContact; together with numbersExpanded it decides what Back does.
	 */
	private boolean tempHidden;
	/**
	 * Only read and cleared in onKeyDown: while true and tempHidden is false, Back shows the
	 * numbers list instead of closing the screen.
	 */
	private boolean numbersExpanded;
	private ImageButton inviteButton;
	private TextView inviteText;
	private LinearLayout actionsRow;
	private LinearLayout inviteSection;
	private LinearLayout presenceTextSection;
	private TextView statusText;
	protected MediaHandler sipManager;
	/**
	 * Bit mask from the "panels" extra; the default Integer.MAX_VALUE has every low bit set, so
	 * all optional panels stay visible.
	 */
	int panels = Integer.MAX_VALUE;
	public HashMap statusMap;
	private boolean loading;
	protected PickMode mode;
	/**
	 * ContactInfoActivityHandler bound to this activity; presence messages with what 4, 5, 6 and 7
	 * and every posted refresh or avatar task pass through it.
	 */
	final Handler handler;

    /**
     * Handed to getPhoto in loadAvatar; onDestroy sets its cancelled flag.
     */
    private final ContactInfoAvatarCallback avatarCallback;

	/**
	 * Runs before onCreate, so the handler and avatar callback exist before any listener is
	 * registered; mode stays NORMAL until onCreate reads the intent.
	 */
	public ContactInfoActivity() {
		sipManager = VippieApplication.getSipService().getMediaHandler();
		statusMap = new HashMap();
		loading = false;
		mode = PickMode.NORMAL;
	    handler = new ContactInfoActivityHandler(this);
		avatarCallback = new ContactInfoAvatarCallback(this, (byte) 0);
	}

	/**
	 * The static helpers below give the separate listener and task classes access to this
	 * activity's private fields and methods such as filterCallLog, initActionHandler and
	 * tellFriend.
	 */
	static View.OnClickListener createCallLogEntryClickListener(ContactInfoActivity activity, CallsLogEntry entry, CallsLogStore store) {
		return new ContactInfoSelectClickListener(activity, store, entry);
	}

	static void startTellFriend(Activity activity, String s) {
		tellFriend(activity, s);
	}

	/**
	 * Reloads the avatar only when the given login equals the SIP login derived from the primary
	 * phone's address; with no primary phone nothing happens.
	 */
	static void reloadAvatarIfLoginMatches(ContactInfoActivity activity, String login) {
		MediaHandler mediaHandler = MediaHandler.getInstance(activity.context);
		ContactNumber contactnumber = activity.getPrimaryPhone();
		if (contactnumber != null && login.equals(mediaHandler.getSipLogin(contactnumber.uri.getAddress()))) {
			Log.debug();
			activity.loadAvatar();
		}
	}

	static CallsLogEntry[] filterCallLogEntries(ContactInfoActivity activity, CallsLogEntry[] entries) {
		return activity.filterCallLog(entries);
	}

	/**
	 * The refresh is posted, not run, so it executes later through the handler.
	 */
	static void postContactRefresh(ContactInfoActivity activity) {
		activity.handler.post(new ContactInfoRefreshTask(activity));
	}

	/**
	 * Does nothing when the found user's dial number is empty; otherwise builds the action handler
	 * for that address and starts adding it as a new contact.
	 */
	static void addFoundUserAsNewContact(ContactInfoActivity activity) {
		String address = activity.foundUser.getDialNumber();
		if (!TextUtils.isEmpty(address)) {
			activity.initActionHandler(address);
			activity.actionHandler.addContact(activity);
		}
	}

	/**
	 * Same guard, but picks an existing contact with request code 4, whose result onActivityResult
	 * forwards to actionHandler.handlePickedContact.
	 */
	static void addFoundUserToExistingContact(ContactInfoActivity activity) {
		String address = activity.foundUser.getDialNumber();
		if (!TextUtils.isEmpty(address)) {
			activity.initActionHandler(address);
			activity.actionHandler.pickExistingContact(activity, 4);
		}
	}

	/**
	 * getPhoneNumber returns "" when the contact has no numbers, so the invitation may carry an
	 * empty number.
	 */
	static void tellFriendAboutContact(ContactInfoActivity activity) {
		tellFriend(activity, activity.getPhoneNumber());
	}

	static View.OnClickListener createPrimaryActionListener(ContactInfoActivity activity) {
		return new AvatarClickListener(activity);
	}

	static View.OnClickListener createSecondaryActionListener(ContactInfoActivity activity) {
		return new ContactInfoReopenClickListener(activity);
	}

	static void notifyCallLogChanged(ContactInfoActivity activity) {
		activity.callLogAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle bundle) {
		// Only reads the intent and binds views here; loading the contact is left to onResume so
		// it reruns each time the screen comes back.
		super.onCreate(bundle);
		setContentView(R.layout.contact_info);
		mode = PickMode.fromIntent(getIntent());
		context = this;

		// When non-null, loadContact shows the found-user section for a number that is not a
		// stored contact.
		foundUser = (FoundUser) getIntent().getParcelableExtra("EXTRA_FOUND_USER");

		showCallLog = getIntent().getBooleanExtra("extra_show_call_log", false);
		if (showCallLog) {
			callLogIds = getIntent().getLongArrayExtra("extra_call_log_ids");
			callLogLogin = getIntent().getStringExtra("extra_call_log_login");
			callLogDisplayName = getIntent().getStringExtra("extra_call_log_displayname");
		}
		showVoicemail = getIntent().getBooleanExtra("extra_show_voicemail", false);
	    avatarImage = (ImageView) findViewById(R.id.avatar_image);
		avatarSection = (FrameLayout) findViewById(R.id.contact_info_avatar_section);
		avatarStatusIcon = (ImageView) findViewById(R.id.avatar_status_icon);	
		numbersList = (LinearListView) findViewById(R.id.contact_numbers_list);
		inviteButton = (ImageButton) findViewById(R.id.contact_info_invite_btn);
		inviteText = (TextView) findViewById(R.id.contact_info_invite_text);
		inviteSection = (LinearLayout) findViewById(R.id.contact_info_invite_section);
		actionsRow = (LinearLayout) findViewById(R.id.actions_row);
		String inviteMessage =
				String.format(getString(R.string.contact_invite_to_vippie),
						getString(R.string.app_name));
		inviteText.setText(inviteMessage);
		presenceTextSection = (LinearLayout) findViewById(R.id.contact_info_presence_text_section);
		statusText = (TextView) findViewById(R.id.contact_info_status);
		foundUserSection = (LinearLayout) findViewById(R.id.contact_info_found_user_section);
		emailText = (TextView) findViewById(R.id.contact_info_email);
		countryText = (TextView) findViewById(R.id.contact_info_country);
		flagImage = (ImageView) findViewById(R.id.contact_info_flag);
		saveUserPanel = (LinearLayout) findViewById(R.id.panel_found_user_save);
		addNewUserPanel = (LinearLayout) findViewById(R.id.panel_found_user_add_new);
		addExistingUserPanel = (LinearLayout) findViewById(R.id.panel_found_user_add_existing);
		incomingCallLogList = (LinearListView) findViewById(R.id.contact_callog_incoming);
	    voicemailList = (LinearListView) findViewById(R.id.contact_voicemail);
		callLogSection = (LinearLayout) findViewById(R.id.contacts_call_log_section);
		incomingCallLogSection = (LinearLayout) findViewById(R.id.contacts_call_log_section_incoming);
		outgoingCallLogSection = (LinearLayout) findViewById(R.id.contacts_call_log_section_outgoing);
		// The favorite state only comes from a saved bundle; on a first start the field keeps
		// false until a contact is loaded.
		if (bundle != null) {
			favorite = bundle.getBoolean(EXTRA_FAVORITE_STATE);
		}

		// Example: panels = 6 (binary 110) keeps the invite section (bit 2) and incoming call log
		// (bit 4) and hides native numbers (32), voicemail (64) and the bottom bar (256).
		panels = getIntent().getIntExtra("panels", Integer.MAX_VALUE);
		new StringBuilder("ContactInfoActivity setting panels visibility: ").append(panels);
		Log.trace();
		// pairs of panel flag and the view shown only when that flag is set
		int ai[][] = {
            {2, R.id.contact_info_invite_section}, {4, R.id.contacts_call_log_section_incoming}, {32, R.id.panel_native_numbers}, {64, R.id.panel_voicemail}, {256, R.id.panel_bottom_bar}
        };
		// Walks all five pairs; a view missing from the layout is skipped rather than failing.
		for(int i = 0; i < 5; i++) {
		    View view = findViewById(ai[i][1]);
		    if(view != null)
		        view.setVisibility((panels & ai[i][0]) != 0 ? View.VISIBLE : View.GONE);
		}

		// Registered with the feature manager in onResume and removed in onPause and onDestroy.
		statusListener = new ContactLoadCallback(this);
	}

	public final boolean isPickingForTransfer() {
		return mode == PickMode.PICK_PHONE_NUMBER_FOR_TRANSFER;
	}

	public final boolean isPickingForShare() {
		return mode == PickMode.PICK_PHONE_NUMBER_FOR_SHARE;
	}

	/**
	 * True for the transfer and add modes; share mode is not included.
	 */
	public final boolean isPickingForTransferOrAdd() {
		return mode == PickMode.PICK_PHONE_NUMBER_FOR_TRANSFER || mode == PickMode.PICK_PHONE_NUMBER_FOR_ADD;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Order matters: loadContact sets contact and refreshContent assigns callLogManager, and
		// both are used in the call-log block below.
		loadContact();
		refreshContent();
		if(statusListener != null)
			VippieApplication.getSipService().getFeatureManager().addListener(statusListener);
		// Any exception while registering listeners or loading the call log or voicemail is logged
		// and closes the screen with finish().
		try {
			VippieApplication.getSipService().getPresenceHandler().addPresenceListener(this);
			if (showCallLog) {
			    if(contact != null) {
			        Log.debug();
					// A fresh adapter is built on each resume while a contact is loaded.
					callLogAdapter = new ContactInfoCallsLogAdapter(this, this);
	                VippieApplication.getSipService();
	                String s = callLogLogin;
	                Log.debug();
	                // Entries are fetched by callLogLogin and then narrowed to callLogIds, so only
	                // the calls named in the intent are listed.
	                callLogEntries = callLogManager.getEntriesByAddress(s);
	                if(callLogEntries != null)
	                {
	                    callLogEntries = filterCallLog(callLogEntries);
						callLogAdapter.setEntries(callLogEntries);
	                    incomingCallLogList.setAdapter(callLogAdapter);
	                }
	                Log.debug();
			    }
                // The incoming section follows whether any filtered entries exist, while the outer
                // call-log section is shown regardless; with no contact, callLogEntries keeps
                // whatever an earlier resume left in it.
                if (callLogEntries != null) {
                    setCallLogSectionVisible(true);
                } else {
                    setCallLogSectionVisible(false);
                }
				callLogSection.setVisibility(View.VISIBLE);
			} else {
				callLogSection.setVisibility(View.GONE);
			}
			if (showVoicemail) {
			    ArrayList voicemails = null;
			    if(contact != null) {
	                Log.debug();
	                // Voicemails are matched by the login derived from the contact's numbers.
	                String s1 = VippieApplication.getSipService().getMediaHandler().getLoginFromNumbers(contact.numbers);
	                voicemails = VippieApplication.getVoicemail().findByDisplayName(s1);
	                voicemailList.setAdapter(new VoicemailListAdapter(this, voicemails, new ContactVoicemailListener(this)));
			    }
                // Both a null list (no contact) and an empty one hide the voicemail list.
                if (voicemails != null && !voicemails.isEmpty()) {
                    setVoicemailVisible(true);
                } else {
                    setVoicemailVisible(false);
                }
			}
		} catch (Exception e) {
			Log.warn("Contact info activity: problem loading sth", e);
			finish();
		}
	}

	@Override
	public void onPause() {
		// Undoes the registrations made in loadContact, refreshContent and onResume, so no
		// callback reaches a paused screen.
		if (rateService != null) {
			rateService.removeListener(this);
		}
		if(statusListener != null)
			VippieApplication.getSipService().getFeatureManager().removeListener(statusListener);
		VippieApplication.getSipService().getPresenceHandler().removePresenceListener(this);
		if(numbersAdapter != null)
		    numbersAdapter.ratesRequested = false;
		if (showCallLog && callLogManager != null) {
			callLogManager.removeListener(this);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		VippieApplication.getSipService().getFeatureManager().removeListener(statusListener);
		// Flags the callback that loadAvatar handed to getPhoto.
		avatarCallback.cancelled = true;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int i, int j, Intent intent) {
		super.onActivityResult(i, j, intent);
		// -1 is Activity.RESULT_OK. After any OK result, whatever the request code, the contact is
		// reloaded and the content rebuilt; a non-OK result closes the screen only for request
		// code 0 and is otherwise ignored.
		if (j == -1) {
			switch (i) {
			case 0:
				contact = VippieApplication.getContactsProvider().getSelectedContact();
				break;

			case 4:
				if (actionHandler != null) {
					actionHandler.handlePickedContact(this, j, intent);
				}
				break;
			}
			loadContact();
			refreshContent();
		} else if (i == 0) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
	    boolean res = true;
		// Key code 4 is KEYCODE_BACK and 5 is KEYCODE_CALL; the Call key is consumed and does
		// nothing, and both cases return true.
		switch (i) {
		case 4:
			// Back first makes the numbers list visible again and clears numbersExpanded; only a
			// later Back, or one while tempHidden is set, finishes.
			if (numbersExpanded && !tempHidden) {
				numbersList.setVisibility(View.VISIBLE);
				numbersExpanded = false;
			} else {
				finish();
			}
			break;

		case 5:
			break;

		default:
		    res = super.onKeyDown(i, keyevent);
		}
		return res;
	}

	private void updateFavoriteIcon(MenuItem menu) {
		// The loaded contact's stored flag wins over the cached one.
		if (contact != null) {
			favorite = contact.favorite;
		}
		menu.setIcon(favorite ? R.drawable.contacts_actions_fav : R.drawable.contacts_actions_add_to_fav);
	}
	
	/**
	 * Resolution order: EXTRA_CONTACT_ID if non-negative, else the contact matching the call-log
	 * display name ("" when absent), else a Contact built from EXTRA_NOT_A_CONTACT_NUMBER; without
	 * that extra the method returns early and skips the rate listener.
	 */
	private void loadContact() {
		tempHidden = false;
		long l = getIntent().getLongExtra("EXTRA_CONTACT_ID", -1L);
		if (l < 0L) {
			String s = getIntent().getStringExtra("extra_call_log_displayname");
			if (s == null) {
				s = "";
			}
			// Only a non-negative id from getContactByNumber replaces the contact; a negative one
			// leaves the current contact in place.
			l = VippieApplication.getContactsProvider().getContactByNumber(s, true).id;
		}
		if (l >= 0L) {
			contact = VippieApplication.getContactsProvider().getContact(l, true);
		}
		if (contact == null || contact.id < 0L) {
			String s1 = getIntent().getStringExtra("EXTRA_NOT_A_CONTACT_NUMBER");
			if (s1 == null) {
				return;
			}
			// Both constructor arguments are the same raw number from the extra.
			contact = new Contact(s1, s1);
			if (foundUser != null) {
				saveUserPanel.setVisibility(View.VISIBLE);
				// The sync task runs on its own thread so it does not hold up the UI thread.
				new Thread(new ContactSyncTask(this)).start();
				foundUserSection.setVisibility(View.VISIBLE);
				emailText.setText(foundUser.email);
				// Example: country "PL" and city "Krakow" are shown as "PL, Krakow".
				countryText.setText((new StringBuilder(String.valueOf(foundUser.country))).append(", ").append(foundUser.city).toString());
				try {
					if (!StringUtils.isEmpty(foundUser.country)) {
						// The asset path is flags/ plus the lowercased country plus .png, so "PL"
						// loads flags/pl.png; Locale.ENGLISH keeps the lowercasing independent of
						// the device locale. An IOException hides the flag.
						flagImage.setImageBitmap(UserAddActivity.loadAssetBitmap((new StringBuilder("flags/")).append(foundUser.country.toLowerCase(Locale.ENGLISH)).append(".png").toString(), this));
						flagImage.setVisibility(View.VISIBLE);
					} else {
						flagImage.setVisibility(View.GONE);
					}
				} catch (IOException ioexception) {
					Log.warn("UserAddActivity sth went wrong with flag", ioexception);
					flagImage.setVisibility(View.GONE);
				}
				addNewUserPanel.setOnClickListener(new ContactInfoEditClickListener(this));
				addExistingUserPanel.setOnClickListener(new ContactInfoDeleteClickListener(this));
			}
		}
		// A contact without numbers closes the screen, but the rest of this method still runs
		// because finish() does not return early.
		if (contact.getNumberCount() == 0) {
			finish();
		}
		// The rate listener is added on every load and removed in onPause.
		rateService = VippieApplication.getFeatures().getHistory();
		if (rateService != null) {
			rateService.addListener(this);
		} else {
			Log.error();
		}
	}
	
	private void initActionHandler(String s) {
		ContactRecords contactrecords = new ContactRecords();
		int i;
		// Type 6 is used for addresses MediaHandler.isSipAddress accepts and type 3 for all
		// others.
		if (MediaHandler.isSipAddress(s)) {
			i = 6;
		} else {
			i = 3;
		}
		ContactRecords.addEntry(contactrecords, s, i);
		// When addEntry left sipLogin empty for a type 6 entry, the raw address becomes the SIP
		// login.
		if (i == 6 && TextUtils.isEmpty(contactrecords.sipLogin)) {
			contactrecords.setSipLogin(s);
		}
		actionHandler = AddContactHandlerFactory.create(contactrecords);
	}

	private static void tellFriend(Activity activity, String s) {
		(new ShareHelper(activity)).sendInvitation(s);
	}

	private void setPresenceVisible(boolean flag) {
		// Hiding uses INVISIBLE for the text views, so they keep their space, but GONE for the
		// status icon.
		if(flag) {
            statusText.setVisibility(View.VISIBLE);
            avatarStatusIcon.setVisibility(View.VISIBLE);
			presenceTextSection.setVisibility(View.VISIBLE);
		} else {
            statusText.setVisibility(View.INVISIBLE);
            avatarStatusIcon.setVisibility(View.GONE);
			presenceTextSection.setVisibility(View.INVISIBLE);
		}
	}

	final void updatePresence() {
		// Only sets the status text; the icon comes from sendPresenceMessages. A null or "?"
		// status leaves the previous text in place, and non-matching numbers hide the presence
		// views.
		String s = MediaHandler.normalizeNumber(getPhoneNumber());
		if (s != null) {
			SipPresenceHandler sippresencehandler = VippieApplication.getSipService().getPresenceHandler();
			MediaHandler viphandler = VippieApplication.getSipService().getMediaHandler();
			if (viphandler.isVippieNumber(s)) {
				setPresenceVisible(true);
				String s2 = viphandler.getSipLogin(s);
				SipUri sipuri = SipUri.obtain(s2, SipServersManager.lookupServer(s2), "", "");
				// A null URI leaves the status text unchanged.
				if (sipuri != null) {
					String s1 = sippresencehandler.getPresenceOf(sipuri).statusText;
					if (s1 != null && !s1.equals("?")) {
						statusText.setText(s1);
					}
				}
			} else {
				setPresenceVisible(false);
			}
		}
	}
	
	final String getPhoneNumber() {
		// Falls back from the primary number to the first listed number, then to ""; it also
		// returns "" before onCreate has bound numbersList. Needs a non-null contact once
		// numbersList is set.
		String s;
		if (numbersList != null) {
			ContactNumber contactnumber = contact.getPrimaryNumber();
			if (contactnumber != null) {
				s = contactnumber.uri.getAddress();
			} else if (contact.numbers.size() > 0) {
				s = ((ContactNumber) contact.numbers.get(0)).uri.getAddress();
			} else {
				s = "";
			}
		} else {
			s = "";
		}
		return s;
	}
	
	final ContactNumber getPrimaryPhone() {
		// Same fallback as getPhoneNumber, but returns the ContactNumber, or null where that
		// method returns "".
		ContactNumber contactnumber;
		if (numbersList != null) {
			contactnumber = contact.getPrimaryNumber();
			if (contactnumber == null) {
				if (contact.numbers.size() > 0) {
					contactnumber = (ContactNumber) contact.numbers.get(0);
				} else {
					contactnumber = null;
				}
			}
		} else {
			contactnumber = null;
		}
		return contactnumber;
	}

	/**
	 * The icon and status are passed as message arg1 values with what = 4 and 5.
	 * ContactInfoActivityHandler decides how they are shown.
	 */
	private void sendPresenceMessages() {
		String s = MediaHandler.normalizeNumber(getPhoneNumber());
		if (s != null) {
			SipPresenceHandler sippresencehandler = VippieApplication.getSipService().getPresenceHandler();
			MediaHandler viphandler = VippieApplication.getSipService().getMediaHandler();
			// Unlike updatePresence, which writes the text directly, this path delivers icon and
			// status through the handler; refreshContent calls both.
			if (viphandler.isVippieNumber(s)) {
				setPresenceVisible(true);
				Log.trace();
				String s1 = viphandler.getSipLogin(s);
				SipUri sipuri = SipUri.obtain(s1, SipServersManager.lookupServer(s1), "", "");
				if (sipuri != null) {
					Presence presence = sippresencehandler.getPresenceOf(sipuri);
					(new StringBuilder("ContactInfoActivity: sipuri: ")).append(sipuri.toString()).append("presence status: ").append(presence.status);
					Log.debug();
					int i = presence.getStatusIcon();
					int j = presence.status;
					// Both messages go to the same handler, icon first and status second, so they
					// are handled in that order.
					Message message = handler.obtainMessage(4, i, 0);
					handler.sendMessage(message);
					Message message1 = handler.obtainMessage(5, j, 0);
					handler.sendMessage(message1);
				}
			} else {
				setPresenceVisible(false);
			}
		}
	}

	private void setCallLogSectionVisible(boolean flag) {
		if (flag) {
			incomingCallLogSection.setVisibility(View.VISIBLE);
		} else {
			incomingCallLogSection.setVisibility(View.GONE);
		}
	}

	private void setVoicemailVisible(boolean flag) {
		if (flag) {
			voicemailList.setVisibility(View.VISIBLE);
		} else {
			voicemailList.setVisibility(View.GONE);
		}
	}

	private CallsLogEntry[] filterCallLog(CallsLogEntry acallslogentry[]) {
	    // Keeps the entries whose callId appears in callLogIds, in input order, and copies them
	    // into an array trimmed to the match count. Returns null for empty input or when nothing
	    // matches, never an empty array. Example: callIds 10, 11, 12 with callLogIds {12, 10} give
	    // [10, 12]. Needs callLogIds non-null.
	    CallsLogEntry[] res = null;
		CallsLogEntry acallslogentry1[] = new CallsLogEntry[callLogIds.length];
		if (acallslogentry.length > 0) {
			int i = 0;
			for (int j = 0; j < acallslogentry.length; j++) {
				Long long1 = acallslogentry[j].callId;
				boolean flag = false;
				int k = 0;
				do {
					// Each input entry is added at most once, even if its id appears twice in
					// callLogIds, because the search breaks on the first hit.
					if (k >= callLogIds.length) {
						break;
					}
					if (callLogIds[k] == long1.longValue()) {
						flag = true;
						break;
					}
					k++;
				} while (true);
				if (flag) {
					acallslogentry1[i] = acallslogentry[j];
					i++;
				}
			}

			if (i > 0) {
				CallsLogEntry acallslogentry2[] = new CallsLogEntry[i];
				for (int l = 0; l < i; l++) {
					acallslogentry2[l] = acallslogentry1[l];
				}

				res = acallslogentry2;
			}
		}
		return res;
	}

	void refreshContent() {
		// Does nothing while contact is null; otherwise rebuilds title, action row, numbers list,
		// avatar, invite section and presence, replacing listeners set by any earlier call.
		if (contact != null) {
		    int actionsAvailable = 0;
			boolean flag = showCallLog;
			setActionBarTitle(contact.name);
			// The action row needs showCallLog plus a login and display name. An "int" login gets
			// chat and call buttons and needs only a non-empty login; any other login gets sms,
			// call and video buttons and needs both values non-empty.
			if (showCallLog && callLogLogin != null && callLogDisplayName != null) {
	            actionsRow.setVisibility(View.VISIBLE);
	            String login;
	            String displayName;
	            if (!callLogLogin.startsWith("int")) {
	                LinearLayout freesms = (LinearLayout)findViewById(R.id.freesms);
	                LinearLayout freecall = (LinearLayout)findViewById(R.id.freecall);
	                LinearLayout freevid = (LinearLayout)findViewById(R.id.freevid);
	                login = callLogLogin;
	                displayName = callLogDisplayName;
	                if(!StringUtils.isEmpty(login) && !StringUtils.isEmpty(displayName))
	                {
                        freesms.setOnClickListener(new SipUriOpenListener(this, login, displayName));
	                    freesms.setVisibility(View.VISIBLE);
                        freecall.setOnClickListener(new SipUriCallModeOneListener(this, login, displayName));
	                    freecall.setVisibility(View.VISIBLE);
                        freevid.setOnClickListener(new SipUriCallModeTwoListener(this, login, displayName));
	                    freevid.setVisibility(View.VISIBLE);
	                }
	            } else {
	                LinearLayout intsms = (LinearLayout)findViewById(R.id.int_sms);
	                LinearLayout intcall = (LinearLayout)findViewById(R.id.int_call);
	                login = callLogLogin;
	                displayName = callLogDisplayName;
	                if(!StringUtils.isEmpty(login)) {
                        intsms.setOnClickListener(new SipUriChatListener(this, login, displayName));
	                    intsms.setVisibility(View.VISIBLE);
                        intcall.setOnClickListener(new SipUriActionListener(this, login, displayName));
	                    intcall.setVisibility(View.VISIBLE);
	                }
	            }
			} else {
                actionsRow.setVisibility(View.GONE);
            }
			// When the call log is shown, the numbers adapter is still built but never attached,
			// and the list is hidden.
			numbersAdapter = new ContactInfoNumbersAdapter(this, contact, statusMap, foundUser);
            if(flag) {
                numbersList.setVisibility(View.GONE);
            } else {
                new StringBuilder("ContactInfoActivity: contact has ").append(contact.numbers.size());
                Log.error();
                numbersList.setAdapter(numbersAdapter);
            }
            loadAvatar();
			boolean flag1 = false;
			// flag1 holds when the primary number passes isVippieNumber, the call-log login
			// doesn't start with "int", or the found user has a positive login.
			if (VippieApplication.getSipService().getMediaHandler().isVippieNumber(MediaHandler.normalizeNumber(getPhoneNumber())) || 
					(callLogLogin != null && !callLogLogin.startsWith("int")) || 
					(foundUser != null && foundUser.login > 0)) {
				flag1 = true;
			}
			ContactNumber contactnumber = getPrimaryPhone();
			boolean flag2 = false;
			if (contactnumber != null) {
				flag2 = contactnumber.isDialable();
			}
			boolean flag3 = false;
			if (contact != null && contact.getNumberCount() > 1) {
				flag3 = true;
			}
			// The invite section shows only for a dialable primary number that fails flag1 and is
			// the contact's only number. Example: one dialable number that fails isVippieNumber,
			// no call log and no found user shows it; adding a second number hides it.
			if (!flag1 && flag2 && !flag3) {
				actionsAvailable = 1;
			}
			if (actionsAvailable != 0) {
				inviteSection.setVisibility(View.VISIBLE);
				ContactInfoToggleClickListener contactInfoToggleClickListener = new ContactInfoToggleClickListener(this);
				inviteButton.setOnClickListener(contactInfoToggleClickListener);
				inviteSection.setOnClickListener(contactInfoToggleClickListener);
			} else {
				inviteSection.setVisibility(View.GONE);
			}
			// sendPresenceMessages queues icon and status messages, then updatePresence sets the
			// text directly.
			sendPresenceMessages();
			updatePresence();
			boolean flag4 = showCallLog;
			// Assigned here so onResume can read entries from it right after this call.
			callLogManager = VippieApplication.getCallsLog();
			if (flag4) {
				callLogManager.addListener(this);
			}
		}
	}

	final void loadAvatar() {
		ContactNumber contactnumber = getPrimaryPhone();
		// Does nothing for a contact without numbers.
		if (contactnumber != null) {
			(new StringBuilder("ContactInfoActivity load avatar for phone: ")).append(contactnumber.uri);
			Log.trace();
			Bitmap bitmap = VippieApplication.getContactsProvider().getPhoto(contactnumber, avatarCallback);
			// The bitmap is applied by a task posted to the handler rather than set here.
			handler.post(new ContactAvatarUpdateTask(this, bitmap));
		}
	}

	@Override
	public final void onSipMessage(String s) {
	}

	@Override
	public final void onRateInfo(RateInfo rateinfo) {
		Log.debug();
		// Rates equal to "" are ignored. The first "int" is stripped from the prefix to form the
		// map key, so prefix "int48" is stored under "48"; the numbers list is then refreshed by a
		// posted task.
		if (!"".equals(rateinfo.rate)) {
			ContactInfoNumbersAdapter contactinfonumbersadapter = numbersAdapter;
			String s = rateinfo.prefix.replaceFirst("int", "");
			contactinfonumbersadapter.rateInfoMap.put(s, rateinfo);
			if (handler != null) {
				handler.post(new AdapterRefreshTask(this));
			}
		}
	}

	@Override
	public final void onPresenceLost() {
		// Current icon and status are resent first, then the two follow-up messages, all queued in
		// that order on the same handler.
		sendPresenceMessages();
		// Messages 6 and 7 are handled by ContactInfoActivityHandler.
		handler.sendEmptyMessage(6);
		handler.sendEmptyMessage(7);
	}

	@Override
	public final void onPresenceReset() {
	}

	@Override
	public final void onPresenceUpdate(SipUri siprui, String s) {
	}

	@Override
	public final void onClosed() {
	}

	@Override
	public final void onCallsLogChanged() {
		// Reload work is posted to the handler instead of run inside the call-log callback.
		handler.post(new ContactLoadTask(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionevent) {
		// Every touch on the screen is first offered to numbersList's interception, whose result
		// is ignored, before normal dispatch continues.
		numbersList.onInterceptTouchEvent(motionevent);
		return super.dispatchTouchEvent(motionevent);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
	    return false;
	}

	@Override
	public final String getScreenTitle() {
		return null;
	}

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // This literal equals EXTRA_FAVORITE_STATE, the key onCreate reads back.
        bundle.putBoolean("extra_favorite_state", favorite);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contact_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuitem = menu.findItem(R.id.action_contact_favorite);
        MenuItem menuitem1 = menu.findItem(R.id.action_contact_edit);
        MenuItem menuitem2 = menu.findItem(R.id.action_callslog_edit);
        // Exactly one of contact edit and call-log edit is visible, chosen by showCallLog.
        menuitem1.setVisible(!showCallLog);
        menuitem2.setVisible(showCallLog);
        updateFavoriteIcon(menuitem);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            case R.id.action_contact_favorite:
                if (contact != null) {
                    // The flag is flipped in memory before the write; if no row was updated,
                    // contact.favorite and favorite are set back and the icon stays. On success
                    // the updated contact is passed to the provider's addContact.
                    boolean flag = favorite = !contact.favorite;
                    contact.favorite = flag;
                    int rowsUpdated = ContactsRepository.getInstance().updateFavorite(contact, flag);
                    if(rowsUpdated > 0) {
                        updateFavoriteIcon(menuitem);
                        VippieApplication.getContactsProvider().addContact(contact);
                        new StringBuilder("ContactInfoActivity :").append(contact.name).append(", favorite state: ").append(contact.favorite);
                        Log.debug();
                    } else {
                        contact.favorite = !flag;
                        favorite = !flag;
                    }
                }
                break;
            case R.id.action_contact_edit:
                Contact contact2 = contact;
                // Only stored contacts (id other than -1) can be edited; any exception while
                // starting the activity shows the no_activity toast.
                if (contact2 != null && contact2.id != -1L) {
                    Intent intent = VippieApplication.getContactsProvider().createDialIntent(contact2);
                    try {
                        startActivityForResult(intent, 3);
                    } catch (Exception exception) {
                        Toast.makeText(this, getString(R.string.no_activity), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.action_callslog_edit:
                // Toggles the adapter's removable flag and redraws the list.
                CallsLogListAdapter callsloglistadapter = (CallsLogListAdapter) callLogAdapter;
                callsloglistadapter.removable = !callsloglistadapter.removable;
                callLogAdapter.notifyDataSetChanged();
                break;
        }
        // Every item, handled here or not, still goes to the superclass, whose result is returned.
        return super.onOptionsItemSelected(menuitem);
    }

}
