/*
 * Shared base for registration screens: it inflates the subclass layout, wires the terms and
 * privacy links, and runs a country spinner whose items carry a dialling code as "(+...)" and an
 * ISO code as "[..]". onCreateView must run before onViewCreated, because onViewCreated uses the
 * spinner, activity and adapter that onCreateView sets up. The SIM country is preselected only
 * while no index above zero is chosen. Once an account is confirmed, completeRegistration writes
 * the credentials and number data to preferences, ensures the account, starts Main and finishes
 * the host activity.
 */
package unique.packagename.registration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rcs.tamaapp.R;

import com.jalvatra.util.Log;

import unique.packagename.Main;
import unique.packagename.VippieApplication;
import unique.packagename.VippieFragment;
import unique.packagename.features.tellfriend.ShareHelper;
import unique.packagename.registration.id.LoginSpinnerAdapter;
import unique.packagename.registration.number.RegistrationNumber;
import unique.packagename.settings.PreferenceStore;
import unique.packagename.util.FragmentHandler;
import unique.packagename.util.StringUtils;

public abstract class BaseRegistrationFragment extends VippieFragment { 

    /**
     * Empty string used as the no-value marker for ISO codes and parsed country codes.
     */
    protected final static String EMPTY = "";
    /**
     * Host activity, set in onCreateView; every method that uses it requires the view to have been
     * created first.
     */
    public Activity activity;
    public LinearLayout termsLayout;

    public BaseSpinnerAdapter countryAdapter;
    /**
     * Spinner position of the chosen country; 0 also counts as unset, so selectSimCountry acts
     * only while the index is 0 or less.
     */
    public int selectedCountryIndex = 0;
    public Spinner countrySpinner;
    public LinearLayout countrySpinnerFrame;
    /**
     * ISO code obtained from DeviceIdentity when the view is created.
     */
    public String defaultCountryIso;

    /**
     * Cleared by dismissProgressDialog, which onPause calls.
     */
    public ProgressDialog progressDialog;

    protected TextView termsView;
    protected TextView privacyView;

    public FragmentHandler handler = new FragmentHandler(this);

    protected abstract int getLayoutResId();

    protected abstract void setActionBarTitle(String title);

    /**
     * Subclasses can override this to supply another view; the default inflates getLayoutResId
     * without attaching it to the container.
     */
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This can use the adapter here because onCreateView has already built it.
        selectSimCountry();

        countrySpinner.setOnItemSelectedListener(new CountrySelectedListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentLayout = inflateContentView(inflater, container);

        // activity is assigned before setupCountrySpinner runs, because the adapter is built from
        // it.
        activity = getActivity();
        defaultCountryIso = DeviceIdentity.getCountryIso(activity);
        termsView = (TextView) fragmentLayout.findViewById(R.id.registration_terms);
        privacyView = (TextView) fragmentLayout.findViewById(R.id.registration_privacy);
        termsLayout = (LinearLayout) fragmentLayout.findViewById(R.id.terms);

        countrySpinner = (Spinner) fragmentLayout.findViewById(R.id.registration_country_spiner);
        countrySpinnerFrame = (LinearLayout) fragmentLayout.findViewById(R.id.registration_country_spiner_frame);

        termsView.setOnClickListener(new TermsClickListener(this));
        privacyView.setOnClickListener(new PrivacyClickListener(this));

        setupCountrySpinner();

        return fragmentLayout;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing closes any open progress dialog so that it is not left showing while the
        // fragment is paused.
        dismissProgressDialog();
    }

    public void setResizeInput() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Shows the existing-account text as a toast and completes registration; subclasses change the
     * text by overriding getExistingAccountMessage.
     */
    public final void showExistingAccount(String guid, String password, String number, RegistrationNumber rn) {
        showAccountMessage(guid, password, number, getExistingAccountMessage(), rn);
    }

    protected String getExistingAccountMessage() {
        return getText(R.string.registration_existing_account).toString();
    }

    public final void showActivatedAccount(String guid, String password, String number, RegistrationNumber rn) {
        showAccountMessage(guid, password, number, getActivatedAccountMessage(), rn);
    }

    /**
     * The toast is shown first, and completeRegistration then finishes the host activity.
     */
    private void showAccountMessage(String guid, String password, String number, String message, RegistrationNumber rn) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        completeRegistration(guid, password, number, rn);
    }

    protected String getActivatedAccountMessage() {
        return getText(R.string.registration_activated_account).toString();
    }

    /**
     * An empty display name falls back to the prepared number; rn is read unconditionally, so it
     * must not be null.
     */
    protected void completeRegistration(String guid, String password, String displayName, RegistrationNumber rn) {
        Log.debug();

        if (StringUtils.isEmpty(displayName)) {
            displayName = rn.preparedNumber;
        }

        PreferenceStore preferences = VippieApplication.getSettings().getPreferenceStore();
        preferences.getEntry("settings_key_user_name").value = guid;
        preferences.getEntry("settings_key_password").value = password;
        preferences.getEntry("settings_key_first_run").set(false);
        preferences.getEntry("settings_key_registered").set(true);
        preferences.getEntry("settings_key_country_code").value = rn.countryCode;
        preferences.getEntry("settings_key_country_iso").value = rn.countryIso;
        preferences.getEntry("settings_key_registration_username").value = rn.preparedNumber;
        preferences.getEntry("settings_key_display_name").value = displayName;
        // All the assigned entries are written together here, before the account is ensured and
        // Main starts.
        preferences.save();

        VippieApplication.ensureAccount(activity);
        Intent intent = new Intent(activity, Main.class);      // start the main activity
        // CLEAR_TOP removes activities above an existing Main in the task, and finish() then
        // closes the registration host.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        activity.finish();
    }

// country spinner

    protected void setupCountrySpinner() {
        // The default item list comes from LoginSpinnerAdapter; an override must keep the
        // "(+code)" and "[ISO]" markers that the parsers below look for.
        countryAdapter = new LoginSpinnerAdapter(activity);
        countrySpinner.setAdapter(countryAdapter);
    }

    public final void selectSimCountry() {
        // A country already chosen (index above 0) is kept; the SIM ISO is applied only when the
        // index is 0 or less.
        if (selectedCountryIndex <= 0) {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = tm.getSimCountryIso();
            Log.debug();
            selectCountry(simCountry, false);
        }
    }

    public final void selectCountry(String countryIso, boolean animate) {
        // An empty or unknown ISO code gives index 0, the first item.
        selectedCountryIndex = indexOfCountry(countryIso);
        countrySpinner.setSelection(selectedCountryIndex, animate);   // select the new item in the spinner
        setActionBarTitle(getSelectedCountryCode());
    }

    /**
     * Asks RegistrationClient to look up the number, prefers the candidate whose countryName
     * equals the selected spinner item ignoring case, and otherwise takes the first candidate; it
     * returns null when the lookup gives null or no entries. The selected item is cast to String,
     * so the spinner items must be strings.
     */
    public final PhoneNumberInfo findCountryForNumber(String number) {

        String countryName = (String) countrySpinner.getSelectedItem();
        RegistrationClient client = new RegistrationClient(activity);
        PhoneNumberInfo[] possibleCountries = client.lookupNumber(number);
        PhoneNumberInfo result = null;

        if (!StringUtils.isEmpty(countryName)) {
            // The loop stops at the first match because result is then non-null.
            for (int i = 0; result == null && possibleCountries != null && i < possibleCountries.length; i++) {
                if (possibleCountries[i].countryName.equalsIgnoreCase(countryName)) {
                    result = possibleCountries[i];
                }
            }
        }

        // This fallback also covers an empty spinner selection.
        if (result == null && possibleCountries != null && possibleCountries.length > 0) {
            result = possibleCountries[0];
        }

        String.format("BaseRegistrationActivity: checkNumberCountry for number: %s result: %s", number, result);
        Log.debug();
        return result;
    }

    /**
     * For an item "Poland (+48) [PL]", "(+" is at index 7, so the start is 9; the next ")" is at
     * 11, which gives "48".
     */
    public final String getSelectedCountryCode() {
        String line = countryAdapter.getItem(selectedCountryIndex).toString();
        int strStartIndex = line.indexOf("(+") + 2;  // find the country code looking for: "(+...)"
        int strEndIndex = line.indexOf(")", strStartIndex);
        return line.substring(strStartIndex, strEndIndex);
    }

    /**
     * For an item "Poland (+48) [PL]", "[" is at index 13, so the start is 14; "]" is at 16, which
     * gives "PL".
     */
    public final String getSelectedCountryIso() {
        String line = countryAdapter.getItem(selectedCountryIndex).toString();
        int strStartIndex = line.indexOf("[") + 1;  // find the country iso looking for: AZ in [AZ]
        int strEndIndex = line.indexOf("]", strStartIndex);
        return line.substring(strStartIndex, strEndIndex);
    }

    /**
     * Matches "[ISO]" in upper case, so "pl" finds "[PL]"; it returns the first matching index, or
     * 0 for an empty or unmatched code, and countryIso must not be null.
     */
    public final int indexOfCountry(String countryIso) {
        if (!countryIso.equals(EMPTY)) {
            for (int i = 0; i < countryAdapter.getCount(); i++) {
                if (countryAdapter.getItem(i).toString().contains("[" + countryIso.toUpperCase() + "]")) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Reads the line number, finds the SIM country's dialling code in the adapter, strips "+" and
     * then a leading code; for example, "+48123456789" with SIM "pl" becomes "48123456789" and
     * then "123456789". It returns "" when the line number is null or the SIM ISO is empty.
     */
    public final String getLocalPhoneNumber() {         // scans the phone number of the user
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = tm.getLine1Number();
        String countryCode = "";
        String simCountry = tm.getSimCountryIso();
        if (!simCountry.equals(EMPTY)) {
            for (int i = 0; i < countryAdapter.getCount(); i++) {
                if (countryAdapter.getItem(i).toString().contains("[" + simCountry.toUpperCase() + "]")) {
                    // The first matching item supplies the code; if no item matches, countryCode
                    // stays "" and the number keeps all its digits.
                    countryCode = parseCountryCode(countryAdapter.getItem(i).toString());
                    break;
                }
            }
        }
        Log.error();
        String finalPhoneNumber = ""; // final number
        if (phoneNumber != null && !EMPTY.equals(simCountry)) {
            finalPhoneNumber = phoneNumber.replace("+", "");
            if (finalPhoneNumber.startsWith(countryCode)) {      // strip the country code if the number begins with it
                finalPhoneNumber = finalPhoneNumber.replaceFirst(countryCode, "");
            }
            Log.debug();
        }
        return finalPhoneNumber;
    }

    /**
     * Returns the text between "(+" and the first ")" in the line, so "Poland (+48) [PL]" gives
     * "48"; it returns EMPTY when the ")" does not come after the start.
     */
    private static String parseCountryCode(String line) {
        try {
            int firstIndex = line.indexOf("(+") + 2; // +2 skips the "(+" prefix
            int lastIndex = line.indexOf(")");
            if (firstIndex < 0 || lastIndex <= firstIndex) {
                return EMPTY;
            }
            return line.substring(firstIndex, lastIndex);
        } catch (Exception e) {
            Log.warn("Error getting country code from iso", e);
        }
        return EMPTY;
    }

    /**
     * Builds a mailto URI addressed to the support address with a URI-encoded subject and body,
     * both empty here, and passes it to ShareHelper.sendEmail.
     */
    public static void sendSupportEmail(Context context) {

        String emailText = "";
        String emailSubject = "";

        StringBuilder mailto = new StringBuilder("mailto:");
        mailto.append(context.getString(R.string.support_email)).append("?subject=").append(Uri.encode(emailSubject).toString()).append("&body=").append(Uri.encode(emailText));
        ShareHelper.sendEmail(context, mailto.toString());
    }

    @Override
    public void onDetach() {
        new StringBuilder("BaseRegistrationActivity, detaching fragment ").append(getActivity().getClass().getName());
        Log.error();
        super.onDetach();
    }

    /**
     * Dismisses the dialog and then clears the field, so later calls do nothing until a new dialog
     * is set.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
