/*
 * Edits a UserProfile passed in under the extra "extraUserProfile". onCreate copies its names,
 * city, gender, birthday and country into the views. While the screen is open, the birthday
 * callback writes the profile's birth date directly. finish copies the view values back into the
 * same profile, passing old and new values of the names, country and city to markIfChanged, and
 * returns the profile with RESULT_OK. Without a profile, the screen shows an error toast and
 * finish returns RESULT_CANCELED. The sex popup, the date callback and finish all share the
 * profile, countryIndex and the labels.
 */
package unique.packagename.features.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import unique.packagename.VippieActionBarActivity;

public class DetailsActivity extends VippieActionBarActivity implements DatePickerDialog.OnDateSetListener
{
	/**
	 * The toString value of each item carries a country code in square brackets; findCountryIndex
	 * searches for that form and finish cuts it out.
	 */
	private ProfileSpinnerAdapter countryAdapter;
	private Spinner countrySpinner;

	Context context;

	/**
	 * Position of the selected country in countryAdapter. onCreate sets it from findCountryIndex,
	 * and finish reads the item at this position, so it must stay within the adapter's range.
	 */
	int countryIndex = 0;

	private EditText firstNameEdit;
	private EditText lastNameEdit;
	private TextView birthdayValue;
	private TextView sexValue;
	private LinearLayout sexSection;
	private EditText cityEdit;
	/**
	 * Selects what onDateSet does: -1 stores the picked birthday, -2 stores 1900-01-01, and any
	 * other value, including the starting 999, makes the callback do nothing.
	 */
	int dateMode = 999;

	UserProfile profile;
	PopupWindow sexPopup;

	/**
	 * Needs onCreate to have run with a profile, because it reads activity.context and
	 * activity.profile.gender. The full-screen popup is kept in sexPopup so that onBackPressed and
	 * finish can dismiss it.
	 */
	static void showSexPopup(DetailsActivity activity, View anchor)
	{
		View popupView = ((LayoutInflater) activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.sex_choose, null);
		activity.sexPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		activity.sexPopup.setTouchable(true);
		activity.sexPopup.setOutsideTouchable(true);
		activity.sexPopup.setFocusable(true);
		activity.sexPopup.setBackgroundDrawable(new BitmapDrawable());

		ImageView maleRadio = (ImageView) popupView.findViewById(R.id.profile_sex_m_radio);
		ImageView femaleRadio = (ImageView) popupView.findViewById(R.id.profile_sex_w_radio);
		// Only "f" and "m" check a radio image; any other gender, such as "NULL", leaves both
		// options unchecked.
		String sex = activity.profile.gender;
		if (sex.equals("f"))
		{
			femaleRadio.setImageResource(R.drawable.radiobutton_normal_checked);
		}
		else if (sex.equals("m"))
		{
			maleRadio.setImageResource(R.drawable.radiobutton_normal_checked);
		}

		LinearLayout femaleOption = (LinearLayout) popupView.findViewById(R.id.profile_sex_w);
		LinearLayout maleOption = (LinearLayout) popupView.findViewById(R.id.profile_sex_m);
		femaleOption.setOnClickListener(new FemaleClickListener(activity));
		maleOption.setOnClickListener(new MaleClickListener(activity));
		activity.sexPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_activity);

		context = this;

		firstNameEdit = (EditText) findViewById(R.id.profile_first_name_val);
		lastNameEdit = (EditText) findViewById(R.id.profile_last_name_val);
		sexSection = (LinearLayout) findViewById(R.id.profile_sex_section);
		sexValue = (TextView) findViewById(R.id.profile_sex_val);
		birthdayValue = (TextView) findViewById(R.id.profile_birthday_val);
		countrySpinner = (Spinner) findViewById(R.id.details_country_spiner);
		cityEdit = (EditText) findViewById(R.id.profile_city_val);

		// All field setup below depends on this profile; when it is missing, no click listeners
		// are attached, so the sex popup and birthday picker cannot be opened.
		profile = (UserProfile) getIntent().getParcelableExtra("extraUserProfile");

		if (profile != null)
		{
			countryAdapter = new ProfileSpinnerAdapter(this);
			countrySpinner.setAdapter(countryAdapter);

			TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String currentCountry = profile.country;
			Log.debug();
			// An empty stored country falls back to the SIM's ISO code in upper case, e.g. "pl"
			// becomes "PL", so it matches the "[PL]" form in the adapter items.
			if ("".equals(currentCountry))
			{
				currentCountry = telMgr.getSimCountryIso().toUpperCase();
			}
			countryIndex = findCountryIndex(currentCountry);
			countrySpinner.setSelection(countryIndex);
			countrySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

			// fill up fields
			if (!profile.firstName.equals("NULL"))
			{
				// The string "NULL" counts as no value and leaves the field empty; finish later
				// writes back whatever the field then holds.
				firstNameEdit.setText(profile.firstName);
			}
			if (!profile.lastName.equals("NULL"))
			{
				lastNameEdit.setText(profile.lastName);
			}
			if (!profile.city.equals("NULL"))
			{
				cityEdit.setText(profile.city);
			}

			if (!profile.gender.equals("NULL"))
			{
				updateSexLabel();
			}

			updateBirthdayLabel();

			sexValue.setOnClickListener(new DetailsClickListener(this));

			birthdayValue.setOnClickListener(new BirthdayPickerClickListener(this));

		}
		else
		{
			if (countrySpinner != null)
			{
				countrySpinner.setVisibility(View.INVISIBLE);
			}

			Toast.makeText(context, getString(R.string.profile_problem_details), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A gender other than "f" or "m" leaves the label's current text, and finish maps the label
	 * text back to a gender code.
	 */
	final void updateSexLabel()
	{
		if (profile != null)
		{
			String sex = profile.gender;
			if (sex.equals("f"))
			{
				sexValue.setText(getString(R.string.profile_sex_female));
			}
			else if (sex.equals("m"))
			{
				sexValue.setText(getString(R.string.profile_sex_male));
			}
		}
	}

	private void updateBirthdayLabel()
	{
		// The label is cleared when the date is missing, is the default according to
		// UserProfile.isDefaultBirthDate, or throws while formatting.
		boolean birthDateSet = false;

		if (profile != null)
		{
			if (profile.birthDate != null)
			{
				try
				{
					if (!UserProfile.isDefaultBirthDate(profile.birthDate))
					{
						String birthDate = profile.formatBirthDate(context);
						this.birthdayValue.setText(birthDate);
						birthDateSet = true;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (!birthDateSet)
			{
				this.birthdayValue.setText("");
			}
		}
	}

	/**
	 * Returns the first item whose text contains the code in brackets; an empty code or no match
	 * gives 0, the first item. For example "DE" matches an item containing "[DE]" but not one
	 * containing only "DE".
	 */
	private int findCountryIndex(String country)
	{

		if (!"".equals(country))
		{
			for (int i = 0; i < countryAdapter.getCount(); i++)
			{
				if (countryAdapter.getItem(i).toString().contains("[" + country + "]"))
				{
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public void finish()
	{
		if (profile != null)
		{
			Intent intent = new Intent();

			// Each field's old value goes to markIfChanged before the new text replaces it, so the
			// profile can compare the two.
			String prev = profile.firstName;
			String fName = firstNameEdit.getText().toString();
			profile.markIfChanged(prev, fName);
			profile.firstName = fName;

			prev = profile.lastName;
			String lName = lastNameEdit.getText().toString();
			profile.markIfChanged(prev, lName);
			profile.lastName = lName;

			// Gender is read back from the label, not from profile.gender; a label matching
			// neither localized string becomes the empty code.
			String sex = sexValue.getText().toString();
			if (sex.equals(getString(R.string.profile_sex_female)))
			{
				sex = "f";
			}
			else if (sex.equals(getString(R.string.profile_sex_male)))
			{
				sex = "m";
			}
			else
			{
				sex = "";
			}
			profile.setGender(sex);

			prev = profile.country;
			String country = countryAdapter.getItem(countryIndex).toString();
			// Keeps only the text between the first "[" and the first "]", e.g. "Germany [DE]"
			// gives "DE".
			country = country.substring(country.indexOf("[") + 1, country.indexOf("]"));
			profile.markIfChanged(prev, country);
			profile.country = country;

			prev = profile.city;
			String city = cityEdit.getText().toString();
			profile.markIfChanged(prev, city);
			profile.city = city;

			intent.putExtra("extraUserProfile", profile);

			setResult(RESULT_OK, intent);
		}
		else
		{
			Intent intent = new Intent();

			// Without a profile no data intent is returned.
			setResult(RESULT_CANCELED, null);
		}

		// The popup is dismissed before finishing so that its window does not outlive the
		// activity.
		if (sexPopup != null)
		{
			sexPopup.dismiss();
		}

		super.finish();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes a showing sex popup; only when none is showing does it leave the
		// screen.
		if (sexPopup != null)
		{
			if (sexPopup.isShowing())
			{
				sexPopup.dismiss();
			}
			else
			{
				super.onBackPressed();
			}
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{

		switch (dateMode)
		{
		case -1:
			// birthday
			GregorianCalendar currentCalendar = new GregorianCalendar();

			Calendar userCalendar = Calendar.getInstance();
			// Only the date fields change, so the time of day stays the current one.
			userCalendar.set(year, monthOfYear, dayOfMonth);

			// A date after now is rejected with a toast, and nothing is saved.
			if (userCalendar.after(currentCalendar))
			{
				Toast.makeText(context, R.string.details_activity_birht_date_in_future_error, Toast.LENGTH_LONG).show();
				break;
			}
			// monthOfYear is zero-based, hence the +1: year 1990, month 0, day 5 gives "1990-1-5",
			// without zero padding.
			String dateString = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
			saveBirthday(dateString);
			updateBirthdayLabel();
			break;
		case -2:
			dateString = "1900-01-01";
			saveBirthday(dateString);
			updateBirthdayLabel();
			break;
		default:
			break;
		}

	}

	/**
	 * A string that UserProfile.parseBirthDate cannot parse is only logged, and the stored
	 * birthday stays unchanged.
	 */
	private void saveBirthday(String dateString)
	{
		try
		{
			Date date = UserProfile.parseBirthDate(dateString);
			Date previousDate = profile.birthDate;

			profile.markIfChanged(previousDate, date);
			profile.birthDate = date;
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final String getScreenTitle()
	{
		return getString(R.string.more_my_profile_details);
	}

}
