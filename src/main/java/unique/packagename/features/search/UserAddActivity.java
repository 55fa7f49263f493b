/*
 * Search screen where users are found by email, phone number or name, and the result is shown as a
 * list, a single found user or a not-found view with invite and rate details. onCreate binds all
 * views, creates the UserSearchController with a ResultsListener, and attaches the click, editor
 * and text listeners. Which sections are visible is decided only by stateHandler. The static
 * helpers wire call and SMS buttons, start the add-contact dialog, open contact details and load
 * flag assets. contactAction is shared between the add helpers and onActivityResult.
 */
package unique.packagename.features.search;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.io.IOException;
import java.io.InputStream;

import unique.packagename.VippieActionBarActivity;
import unique.packagename.VippieApplication;
import unique.packagename.contacts.ContactRecords;
import unique.packagename.contacts.ContactInfoActivity;
import unique.packagename.contacts.add.AddContactHandler;
import unique.packagename.contacts.add.AddContactHandlerFactory;
import unique.packagename.util.StringUtils;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.util.Log;

public class UserAddActivity extends VippieActionBarActivity
{
	/**
	 * Set to this at the start of onCreate; it is null before then.
	 */
	Context context;
	private ResultsCallback searchListener;
	UserSearchController searchController;
	TextView ratesText;
	TextView providerName;
	ImageView providerFlag;

	LinearLayout listSection;
	ScrollView foundSection;
	RelativeLayout addSection;
	LinearLayout ratesSection;
	LinearLayout inviteSection;
	private LinearLayout countryRow;
	LinearLayout foundUserInfo;
	LinearLayout freeActions;
	LinearLayout paidActions;

	EditText searchText;
	ImageView searchClear;
	TextView searchMsg;
	private ListView resultsList;
	private TextView addEmptyText;

	TextView userInfoText;
	ImageView userAvatar;

	ImageButton searchButton;
	private Button inviteButton;
	private Button createButton;

	EditText firstNameVal;
	EditText lastNameVal;
	TextView foundCountry;
	ImageView foundFlag;

	SearchResultsAdapter resultsAdapter;

	FoundUser foundUser;
	String pendingNumber;

	ImageButton freeCallButton;
	ImageButton freeVideoButton;
	ImageButton freeSmsButton;
	LinearLayout freeCallRow;
	LinearLayout freeSmsRow;

	ImageButton intCallButton;
	LinearLayout intCallRow;
	ImageButton intSmsButton;
	LinearLayout intSmsRow;

	/**
	 * Set by addNewContact and addNumberContact and used later in onActivityResult when the add
	 * dialog returns with request code 1.
	 */
	AddContactHandler contactAction;
	
	/**
	 * Created with the activity; postState and RateCallback post their UI work to this handler.
	 */
	Handler uiHandler = new UserAddHandler(this);

	/**
	 * Starts in SEARCH, which onCreate applies to the layout.
	 */
	UserAddStateHandler stateHandler = new UserAddStateHandler(this);

	/**
	 * One listener instance serves both the button and its row, so tapping either does the same
	 * thing.
	 */
	static void setIntlCallListeners(UserAddActivity activity, ContactNumber number)
	{
		IntlDialClickListener intlDial = new IntlDialClickListener(activity, number);
		activity.intCallButton.setOnClickListener(intlDial);
		activity.intCallRow.setOnClickListener(intlDial);
	}

	/**
	 * Call and SMS listeners are each shared by a button and its row, while video is bound to its
	 * button only.
	 */
	static void setFreeActionListeners(UserAddActivity activity, String target, String name)
	{
		CallClickListener freeCall = new CallClickListener(activity, target, name);
		activity.freeCallButton.setOnClickListener(freeCall);
		activity.freeCallRow.setOnClickListener(freeCall);
		activity.freeVideoButton.setOnClickListener(new VideoCallClickListener(activity, target, name));
		SmsClickListener freeSms = new SmsClickListener(activity, target, name);
		activity.freeSmsButton.setOnClickListener(freeSms);
		activity.freeSmsRow.setOnClickListener(freeSms);
	}

	/**
	 * The phone number gets a "+" prefix ("48123" becomes "+48123") and the secondary number is
	 * stored as given. Empty numbers are skipped, so two empty numbers give a record with only a
	 * name. Request code 1 matches the case handled in onActivityResult.
	 */
	static void addNewContact(UserAddActivity activity, String firstName, String lastName,
			String phoneNumber, String secondaryNumber)
	{
		ContactRecords data = new ContactRecords();
		data.setName(joinNames(firstName, lastName));
		if (!StringUtils.isEmpty(phoneNumber))
		{
			ContactRecords.addEntry(data, "+" + phoneNumber, 3);
		}
		if (!StringUtils.isEmpty(secondaryNumber))
		{
			ContactRecords.addEntry(data, secondaryNumber, 6);
		}
		activity.contactAction = AddContactHandlerFactory.create(data);
		activity.contactAction.showAddDialog(activity, 1);
	}

	/**
	 * The started screen receives the parcelled FoundUser, the id of the contact found by the
	 * user's phone number, and the dial number from getDialNumber.
	 */
	static void openContactInfo(UserAddActivity activity, FoundUser user)
	{
		Contact contact = VippieApplication.getContactsProvider().getContactByNumber(user.phoneNumber, true);
		Intent intent = new Intent(activity.context, ContactInfoActivity.class);
		intent.putExtra("EXTRA_FOUND_USER", user);
		intent.putExtra("EXTRA_CONTACT_ID", contact.id);
		intent.putExtra("extra_show_call_log", false);
		intent.putExtra("EXTRA_NOT_A_CONTACT_NUMBER", user.getDialNumber());
		activity.context.startActivity(intent);
	}

	/**
	 * Same wiring pattern as setIntlCallListeners, with one listener shared by the SMS button and
	 * its row.
	 */
	static void setIntlSmsListeners(UserAddActivity activity, ContactNumber number)
	{
		IntlCallClickListener intlCall = new IntlCallClickListener(activity, number);
		activity.intSmsButton.setOnClickListener(intlCall);
		activity.intSmsRow.setOnClickListener(intlCall);
	}

	/**
	 * The number is stored as given with no "+" prefix; an empty number gives a record with no
	 * entries.
	 */
	static void addNumberContact(UserAddActivity activity, String number)
	{
		ContactRecords data = new ContactRecords();
		if (!StringUtils.isEmpty(number))
		{
			ContactRecords.addEntry(data, number, 3);
		}
		activity.contactAction = AddContactHandlerFactory.create(data);
		activity.contactAction.showAddDialog(activity, 1);
	}

	/**
	 * context is assigned before anything else because the adapter and the hint text use it. All
	 * views are looked up before the listeners and the state handler, which touch them.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		context = this;

		// Shows the keyboard on entry and pans the window rather than resizing it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.add_activity);
		
		searchText = (EditText) findViewById(R.id.search_text);
		searchClear = (ImageView)findViewById(R.id.search_text_clear);
		searchMsg = (TextView) findViewById(R.id.search_msg);
		ratesText = (TextView) findViewById(R.id.rates);
		providerName = (TextView) findViewById(R.id.provider_name);
		providerFlag = (ImageView) findViewById(R.id.provider_flag);
		resultsList = (ListView) findViewById(R.id.search_results_list);

		searchButton = (ImageButton) findViewById(R.id.search_btn);
		inviteButton = (Button) findViewById(R.id.invite_btn);
		inviteButton.setText(String.format(getString(R.string.add_invite),
				getString(R.string.app_name)));
		createButton = (Button) findViewById(R.id.create);

		resultsAdapter = new SearchResultsAdapter(context);

		resultsList.setEmptyView(findViewById(R.id.search_empty_view));
		resultsList.setAdapter(resultsAdapter);

		listSection = (LinearLayout) findViewById(R.id.list_section);
		foundSection = (ScrollView) findViewById(R.id.found_section2);
		inviteSection = (LinearLayout) findViewById(R.id.invite_section);
		ratesSection = (LinearLayout) findViewById(R.id.rates_section);
		countryRow = (LinearLayout) findViewById(R.id.country_row);
		foundUserInfo = (LinearLayout) findViewById(R.id.found_user_info);

		firstNameVal = (EditText) findViewById(R.id.first_name_val);
		lastNameVal = (EditText) findViewById(R.id.last_name_val);
		foundCountry = (TextView) findViewById(R.id.found_country);
		foundFlag = (ImageView)findViewById(R.id.found_flag);
		userInfoText = (TextView) findViewById(R.id.user_info_tv);
		userAvatar = (ImageView) findViewById(R.id.user_avatar);

		searchText.setHint(String.format(context.getString(R.string.add_hint),
				context.getString(R.string.app_name)));

		freeActions = (LinearLayout) findViewById(R.id.add_user_free_actions);
		paidActions = (LinearLayout) findViewById(R.id.add_user_paid_actions);

		freeCallButton = (ImageButton) findViewById(R.id.vippie_freecall);
		freeVideoButton = (ImageButton) findViewById(R.id.vippie_freevid);
		freeSmsButton = (ImageButton) findViewById(R.id.vippie_freesms);

		freeCallRow = (LinearLayout) findViewById(R.id.vippie_freecall_row);
		freeSmsRow = (LinearLayout) findViewById(R.id.vippie_freesms_row);

		intCallButton = (ImageButton) findViewById(R.id.contact_int_call);
		intCallRow = (LinearLayout) findViewById(R.id.contact_int_call_row);
		intSmsButton = (ImageButton) findViewById(R.id.contact_int_sms);
		intSmsRow = (LinearLayout) findViewById(R.id.contact_int_sms_row);

		addSection = (RelativeLayout) findViewById(R.id.add_section);
		addEmptyText = (TextView) findViewById(R.id.add_empty_text);
		addEmptyText.setText(getString(R.string.add_find,
				getString(R.string.app_name)));

		// The controller's constructor builds its message handler on a background looper, so
		// search work and avatar requests run off the UI thread.
		searchListener = new ResultsListener(this);
		searchController = new UserSearchController(searchListener);

		searchButton.setOnClickListener(new SearchClickListener(this));
		inviteButton.setOnClickListener(new TellFriendClickListener(this));
		createButton.setOnClickListener(new AddContactClickListener(this));
		resultsList.setOnItemClickListener(new ResultItemClickListener(this));
		searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
		// The clear icon starts hidden but keeps its space in the layout (INVISIBLE rather than
		// GONE).
		searchClear.setVisibility(View.INVISIBLE);
		searchClear.setOnClickListener(new ClearClickListener(this));
		searchText.addTextChangedListener(new SearchTextWatcher(this));
				
		// On a new activity the state is still SEARCH from the field initializer, so this applies
		// the SEARCH layout through setState's default branch. Any other value only logs a warning
		// and leaves the layout untouched.
		if (stateHandler.state == UserAddStateHandler.SEARCH) { 
			stateHandler.setState(stateHandler.state);
		} else {
			new StringBuilder("UserAddActivity UserAddStateHandler: already inited, state ").append(stateHandler.state);
			Log.warn();
		}
	}

	/**
	 * ("Ann", "Lee") gives "Ann Lee" and ("", "Lee") gives "Lee", while ("Ann", "") gives "Ann "
	 * with a trailing space.
	 */
	static String joinNames(String firstName, String lastName)
	{
		return !StringUtils.isEmpty(firstName) ? firstName + " " + lastName
				: lastName;
	}

	/**
	 * True whenever either name is non-empty, because the joined string is then non-empty; only
	 * two empty names give false.
	 */
	protected static boolean hasSearchTerm(String firstName, String lastName)
	{
		return !StringUtils.isEmpty(UserAddActivity.joinNames(firstName,
				lastName));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back from a single found user returns to the result list instead of closing the screen.
		// The change is posted rather than applied at once.
		if (stateHandler.state == UserAddStateHandler.FOUND) {
			stateHandler.postState (UserAddStateHandler.SEARCH_RESULTS);
		} else {
			super.onBackPressed ();
		}
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored before the request code is checked.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode)
		{
			// request code used when adding a contact
			case 1:
			{
				// contactAction is null when no add dialog was started from this activity
				// instance.
				if (contactAction != null)
				{
					contactAction
							.handlePickedContact(this, resultCode, data);
				}
				
				break;
			}
		}
	}

	@Override
	public final String getScreenTitle()
	{
		return getString(R.string.more_search);
	}
	
	/**
	 * Opens an asset, decodes it and closes the stream in finally. An IOException from open
	 * propagates to the caller, as RateInfoUpdater expects. In that case the stream is still null,
	 * and the exception close then raises is swallowed, so the original error is the one thrown.
	 */
	public static Bitmap loadAssetBitmap(String path, Context context) throws IOException
    {
        AssetManager assets = context.getAssets();
        InputStream stream = null;
        try
        {
            stream = assets.open(path);
            return BitmapFactory.decodeStream(stream);
        }
        finally
        {
            try
            {
                stream.close();
            }
            catch (Exception ignore)
            {

            }
        }
    }
}
