/*
 * Lets the user pick one number from radio buttons. Each onResume empties or creates the radio
 * group, makes a new DidOfferProvider and starts DidLoadTask. populateNumbers fills the group with
 * the own number, a pending number and the loaded DID numbers. It then checks the current
 * caller-id number or, failing that, the own number. finish returns the checked number as the
 * action of a RESULT_OK intent when it is not the button at selectedIndex; MyProfileActivity reads
 * that result under request 7.
 */
package unique.packagename.features.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rcs.tamaapp.R;
import com.jalvatra.account.AccountSettings;

import java.util.ArrayList;

import unique.packagename.VippieActionBarActivity;
import unique.packagename.VippieApplication;
import unique.packagename.features.did.DidNumber;
import unique.packagename.features.did.DidOfferProvider;
import unique.packagename.settings.AppSettings;
import unique.packagename.util.StringUtils;
import unique.packagename.widget.MainTextView;

public class UserDidNumberActivity extends VippieActionBarActivity
{

	ProgressDialog progressDialog;

	RadioGroup numberGroup;
	Context context;
	DidOfferProvider listener;
	/**
	 * Index into numberButtons of the button checked during population; finish compares the
	 * checked button with the one at this index.
	 */
	private int selectedIndex;

	String pendingNumber;

	/**
	 * Created together with the activity on the UI thread, so the runnables posted to it run on
	 * that thread.
	 */
	Handler handler = new Handler();

	/**
	 * Buttons in the order they were added to the group; null until populateNumbers runs.
	 */
	ArrayList numberButtons;

	static void showProgress(UserDidNumberActivity activity)
	{
		// Skips posting when a dialog is already showing, so repeated calls do not stack dialogs.
		if (activity.progressDialog == null || !activity.progressDialog.isShowing())
		{
			activity.handler.post(new ProgressShowRunnable(activity));
		}
	}

	static void populateNumbers(UserDidNumberActivity activity, ArrayList list)
	{
		// Two extra slots for the own number and the pending number.
		activity.numberButtons = new ArrayList<>(list.size() + 2);
		AppSettings settings = VippieApplication.getSettings();
		String ownNumber = settings.getOutboundProxy();
		if (!StringUtils.isEmpty(ownNumber))
		{
			PhoneRadioButton button = new PhoneRadioButton(activity, activity.context);
			activity.styleRadioButton(button);
			button.setPhoneText(ownNumber);
			activity.numberGroup.addView(button);
			activity.numberButtons.add(button);
		}
		if (!TextUtils.isEmpty(activity.pendingNumber))
		{
			PhoneRadioButton button = new PhoneRadioButton(activity, activity.context);
			activity.styleRadioButton(button);
			button.setPhoneText(activity.pendingNumber);
			activity.numberGroup.addView(button);
			activity.numberButtons.add(button);
		}
		for (int i = 0; i < list.size(); i++)
		{
			PhoneRadioButton button = new PhoneRadioButton(activity, activity.context);
			activity.styleRadioButton(button);
			activity.numberGroup.addView(button);
			// DID numbers are set with the extra true flag, unlike the own and pending numbers.
			button.setPhoneText(((DidNumber) list.get(i)).phoneNumber, true);
			activity.numberButtons.add(button);
		}
		String callerIdNumber = settings.getCallerIdNumber();
		String outboundNumber = settings.getOutboundProxy();
		// The caller-id number is tried first; if it matches no button, selectNumber tries the
		// outbound number and falls back to the first button.
		if (!activity.selectMatchingNumber(callerIdNumber, false))
		{
			activity.selectNumber(outboundNumber);
		}
	}

	static void dismissProgress(UserDidNumberActivity activity)
	{
		activity.handler.post(new ProgressDismissRunnable(activity));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dids_details);

		context = this;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (numberGroup != null)
		{
			// On resume the list is rebuilt: old buttons are removed before the new load adds
			// buttons again.
			numberGroup.removeAllViews();
		}
		else
		{
			LinearLayout radiogroupHolder = (LinearLayout) findViewById(R.id.radiogroup_holder);
			numberGroup = new RadioGroup(context);
			LinearLayout.LayoutParams radiogroupHolderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			radiogroupHolder.addView(numberGroup, radiogroupHolderParams);
		}

		listener = new DidOfferProvider(context, new DidEventHandler(this));

		new DidLoadTask(this, (byte) 0).execute();

		numberGroup.setOnCheckedChangeListener(new DidRadioListener(this));
	}

	private void styleRadioButton(final RadioButton radioButton)
	{
		radioButton.setTextColor(getResources().getColor(R.color.text_noneditable));
		MainTextView.setCustomFont(radioButton);

	}

	final void selectNumber(String number)
	{
		boolean found = false;

		for (int i = 0; i < numberButtons.size(); i++)
		{
			if (numberButtons.get(i) != null)
			{
				if (((PhoneRadioButton) numberButtons.get(i)).getText().toString().trim().equals(number))
				{
					selectedIndex = i;
					((PhoneRadioButton) numberButtons.get(i)).setChecked(true);
					found = true;
				}
			}
		}
		// With no match, the first button is checked, e.g. for an empty number; with no buttons at
		// all, nothing is checked.
		if (!found && !numberButtons.isEmpty())
		{
			((PhoneRadioButton) numberButtons.get(0)).setChecked(true);
			selectedIndex = 0;
		}
	}

	/**
	 * Returns the passed found value when nothing matches; when several buttons match, the last
	 * match sets selectedIndex.
	 */
	final boolean selectMatchingNumber(String did, boolean found)
	{
		for (int i = 0; i < numberButtons.size(); i++)
		{
			if (numberButtons.get(i) != null)
			{
				if (((PhoneRadioButton) numberButtons.get(i)).getText().toString().trim().equals(did))
				{
					selectedIndex = i;
					((PhoneRadioButton) numberButtons.get(i)).setChecked(true);
					found = true;
				}
			}
		}
		return found;
	}

	@Override
	public void finish()
	{
		int radioButtonId = numberGroup.getCheckedRadioButtonId();

		// With nothing checked, no result is set here.
		if (radioButtonId != -1)
		{
			RadioButton radioButton = (RadioButton) numberGroup.findViewById(radioButtonId);

			if (radioButton != null)
			{
				if (numberButtons != null && numberButtons.get(selectedIndex) != radioButton)
				{
					String selectedNumber = radioButton.getText().toString().trim();

					// The number travels as the intent's action, e.g. "+4912345" becomes the
					// action string.
					Intent intentData = new Intent(selectedNumber);
					setResult(RESULT_OK, intentData);
				}
				else
				{
					setResult(RESULT_CANCELED);
				}
			}
		}

		super.finish();

	}

	@Override
	public final String getScreenTitle()
	{
		return getString(R.string.settings_screen_display_name);
	}

}
