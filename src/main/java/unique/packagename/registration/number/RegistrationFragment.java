/*
 * Drives phone number registration: it builds a RegistrationHandler with RegistrationCallbacks,
 * wires the number, code and callback controls to listeners, and lets a RegistrationViewState
 * switch the form between states read from the intent or set by helpers. Static helpers let
 * listeners and runnables act on a given fragment instance. While resumed it looks for an
 * activation code in the SMS inbox and registers two broadcast receivers, which onPause removes
 * before committing the handler. A RegistrationNumber passed in arguments or a restore bundle
 * prefills the number and country.
 */
package unique.packagename.registration.number;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.rcs.tamaapp.R;

import com.jalvatra.util.Log;

import java.util.Arrays;
import java.util.List;

import unique.packagename.activation.ActivationCodeParser;
import unique.packagename.activation.ActivationSmsReceiver;
import unique.packagename.dialer.FeedbackActivity;
import unique.packagename.registration.BaseRegistrationFragment;
import unique.packagename.registration.PhoneNumberInfo;
import unique.packagename.registration.EmailInputClickListener;
import unique.packagename.registration.fragment.OnRegistrationBtnListener;
import unique.packagename.sip.PhoneNumbers;
import unique.packagename.ui.dialog.AlertDialogBuilder;
import unique.packagename.ui.dialog.CustomDialog;
import unique.packagename.widget.DefocusableEditText;

public class RegistrationFragment extends BaseRegistrationFragment {
      /**
       * Country codes that formatNumber keeps at the start of a number; any other code is
       * stripped.
       */
      private final static List<String> countryCodes = Arrays.asList("7", "47", "39");
      RegistrationHandler registrationManager;
      /**
       * cancelCountdown tolerates this being null.
       */
      ResendCountdownTimer countdownTimer;
      LinearLayout phoneNumberFrame;
      private ActivationCodeParser smsActivator;
      LinearLayout sendCodeButton;
      LinearLayout registerButton;
      DefocusableEditText phoneNumberField;
      LinearLayout callbackButton;
      DefocusableEditText codeField;
      TableRow verificationRow;
      TextView countryCodeView;
      TextView countdownView;
      TextView codeSentView;
      TextView createInfoView;
      private SmsActivationReceiver activationReceiver;
      private ActivationSmsReceiver smsReceiver;
      private ViewGroup container;
      OnRegistrationBtnListener listener;

      /**
       * Created by the field initializer, so it exists before onCreateView; its active flag is set
       * true in onCreateView and onResume and false in onPause.
       */
      protected RegistrationViewState stateMachine = new RegistrationViewState(this);
      boolean codeRequested = false;
      /**
       * True when the activity was started with the update phone number action or
       * isUpdatingNumber() returns true; passed to the register calls of the dialog callbacks.
       */
      boolean changingNumber = false;
      /**
       * Both start empty and are only replaced by readNumberFromBundle; an empty countryIso means
       * prefillNumber selects nothing, and an empty rawNumber makes fillSavedNumber use the local
       * number.
       */
      private String rawNumber = "";
      private String countryIso = "";

      /**
       * Starts the registration thread for the prepared number
       */
      static void startRegistrationThread(final RegistrationFragment fragment, final String code, final RegistrationNumber number) {
            // The code argument is sent as is; from handleDialogSelection it carries the e-mail.
            // The fragment's defaultCountryIso goes into the deviceId slot of
            // VoicemailEmailThread, which is started on its own thread.
            final RegistrationHandler handler = fragment.registrationManager;
            final String preparedNumber = number.preparedNumber;
            final String deviceId = fragment.defaultCountryIso;
            new VoicemailEmailThread(handler, preparedNumber, deviceId, code).start();
      }

      /**
       * Sends the e-mail address returned by a dialog together with the number
       */
      final void handleDialogSelection(final String email, final RegistrationNumber number) {
            startRegistrationThread(this, email, number);
      }

      /**
       * Shows the dialog asking for an e-mail address when no code was received
       */
      static void showNoCodeDialog(final RegistrationFragment fragment, final RegistrationNumber number) {
            final Activity activity = fragment.activity;
            final NoCodeRegistrationCallback callback = new NoCodeRegistrationCallback(fragment, number);
            final CustomDialog dialog = new CustomDialog(activity);
            final EditText emailField = (EditText) dialog.inflate(R.layout.registration_dialog_number_register_nocode)
                        .findViewById(R.id.registration_dialog_nocode_email);
            // The e-mail field is prefilled from the feedback screen's e-mail field, and OK hands
            // the entered text to NoCodeRegistrationCallback through EmailInputClickListener.
            emailField.setText(FeedbackActivity.createEmailField(activity).getText());
            dialog.setButton(activity.getString(R.string.button_ok), -1, new EmailInputClickListener(emailField, callback));
            dialog.show();
      }

      /**
       * Selects the country matching the typed number and strips its code from the field
       */
      static void selectCountryFromNumber(final RegistrationFragment fragment) {
            // If no country matches the typed number, neither the country nor the field changes;
            // otherwise the field keeps only the national part after the matched code.
            final PhoneNumberInfo country = fragment.findCountryForNumber(fragment.getPhoneNumber());
            if (country != null) {
                  fragment.selectCountry(country.getIso(), true);
                  fragment.phoneNumberField.setText(PhoneNumbers.toNationalNumber(fragment.getPhoneNumber(), String.valueOf(country.code)));
            }
      }

      /**
       * Back to number entry, e.g. when a login by number finds no account
       */
      static void resetFormState(final RegistrationFragment fragment) {
            fragment.stateMachine.setState(1);
      }

      /**
       * Shows the given number and its country in the form
       */
      static void applyNumber(final RegistrationFragment fragment, final RegistrationNumber number) {
            // The country is selected with false as the second argument, unlike
            // selectCountryFromNumber, which passes true.
            fragment.selectCountry(number.countryIso, false);
            fragment.phoneNumberField.setText(number.rawNumber);
      }

      static void showPhoneNumberLengthError(final RegistrationFragment fragment) {
            showWrongLengthError(fragment.phoneNumberField);
      }

      /**
       * Uses the same key that readNumberFromBundle reads.
       */
      public static Intent putNumberExtra(final Intent intent, final RegistrationNumber number) {
            return intent.putExtra("registration_number_extra", number);
      }

      /**
       * Sets state 2 under the key onCreateView reads its starting state from; without this extra
       * the form starts in state 10.
       */
      public static Intent putStateExtra(final Intent intent) {
            return intent.putExtra("registration_state_extra", 2);
      }


      /** {@inheritDoc} */
      @Override
      public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final View root = super.onCreateView(inflater, container, savedInstanceState);
            this.container = container;

            // Pans instead of resizing for the keyboard and keeps the keyboard hidden on entry.
            activity.getWindow().setSoftInputMode(
                        LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            new StringBuilder("ANdorid version: ").append(Build.VERSION.RELEASE).append(", Device model: ")
                        .append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append(", device Id is: ")
                        .append(defaultCountryIso);
            Log.debug();

            changingNumber = "action_update_phone_number".equals(activity.getIntent().getAction()) || isUpdatingNumber();

            final RegistrationCallbacks callbacks = new RegistrationCallbacks(this);
            // The handler is built and initialized with the base class's defaultCountryIso before
            // any view is looked up.
            this.registrationManager = new RegistrationHandler(activity, callbacks);
            this.registrationManager.initialize(defaultCountryIso);

            this.phoneNumberField = (DefocusableEditText) root.findViewById(R.id.registration_phone_number_value);
            this.phoneNumberFrame = (LinearLayout) root.findViewById(R.id.registration_phone_number_frame);
            this.codeField = (DefocusableEditText) root.findViewById(R.id.verification_code_value);
            this.countryCodeView = (TextView) root.findViewById(R.id.registration_country_code_value);
            this.registerButton = (LinearLayout) root.findViewById(R.id.registration_register_button);
            this.sendCodeButton = (LinearLayout) root.findViewById(R.id.registration_send_code_button);
            this.callbackButton = (LinearLayout) root.findViewById(R.id.registration_start_callback);
            this.verificationRow = (TableRow) root.findViewById(R.id.verification_code_section);
            this.codeSentView = (TextView) root.findViewById(R.id.registration_code_sent);
            this.countdownView = (TextView) root.findViewById(R.id.registration_countdown);
            this.createInfoView = (TextView) root.findViewById(R.id.registration_create_info);

            // Fills rawNumber and countryIso from the arguments before onViewCreated calls
            // prefillNumber; the field text itself is not set here.
            readNumberFromBundle(getArguments());

            this.registerButton.setOnClickListener(new SendNumberClickListener(this));
            this.sendCodeButton.setOnClickListener(new VerificationCodeClickListener(this));

            // Marked active before the first setState; the state comes from the intent extra and
            // defaults to 10.
            stateMachine.active = true;
            final int state = activity.getIntent().getIntExtra("registration_state_extra", 10);
            stateMachine.setState(state);
            this.phoneNumberField.setOnFocusChangeListener(new RegistrationFocusListener(this));
            this.phoneNumberField.setOnEditorActionListener(new RegistrationEditorActionListener(this));
            this.codeField.setOnEditorActionListener(new SubmitOnEditorActionListener(this));
            this.smsActivator = new ActivationCodeParser(activity);
            return root;
      }

      /**
       * Restores the number stored in the bundle and fills
       * the fields with it.
       * 
       * @param bundle
       */
      public final void restoreState(final Bundle bundle) {
            if (readNumberFromBundle(bundle)) {
                  fillSavedNumber();
                  prefillNumber();
                  // Only the default state 10 is moved to 1; any other state is kept. Nothing at
                  // all happens when the bundle holds no number.
                  if (stateMachine.state == 10) {
                        stateMachine.setState(1);
                  }
            }
      }

      /** {@inheritDoc} */
      @Override
      public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            prefillNumber();
      }

      private void prefillNumber() {
            // Skips selection when no country was read from a bundle.
            if (countryIso.length() > 0) {
                  selectCountry(countryIso, false);
            }
      }

      private boolean readNumberFromBundle(Bundle bundle) {
            RegistrationNumber number = null;
            // Needs both a bundle and a parcelable under the number key; otherwise the stored
            // number and country stay as they were and false is returned.
            if (bundle != null && (number = bundle.getParcelable("registration_number_extra")) != null) {
                  rawNumber = number.rawNumber;
                  countryIso = number.countryIso;
                  return true;
            }
            return false;
      }

      /**
       * Informs framework which content view to inflate
       */
      @Override
      protected int getLayoutResId() {
            return R.layout.registration_activity_number;
      }

      /** Describes if change number action is being executed */
      protected boolean isUpdatingNumber() {
            return false;
      }

      @Override
      public void onResume() {
            String code = null;
            super.onResume();

            stateMachine.active = true;

            boolean smsSent = true;
            // The code stored for the current number must parse to exactly 201 for the inbox to be
            // searched.
            if (201 != Integer.parseInt(registrationManager.getStoredCode(getPhoneNumber()))) {
                  smsSent = false;
            }

            if (smsSent) {
                  // look for the activation code in the received sms messages
                  final ActivationCodeParser parser = this.smsActivator;
                  // Only the body column is read, newest first, from messages whose address
                  // contains the fixed sender name; only the first match is parsed.
                  final Cursor cursor = parser.activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                              new String[] { "body" }, "address like ('%Tama App')", null, "date desc");
                  if (cursor != null) parser.activity.startManagingCursor(cursor);
                  if (cursor != null && cursor.moveToFirst()) {
                        code = ActivationCodeParser.parseActivationCode(cursor.getString(cursor.getColumnIndexOrThrow("body")).toString());
                  } else {
                        String.format("Not found SMS with activation code for contact: %s", "Tama App");
                        Log.warn();
                  }
                  // A null result from the parser leaves the code field untouched.
                  if (code != null) {
                        codeField.setText(code);
                        Toast.makeText(activity, getResources().getText(R.string.account_activation_sms_obtained), Toast.LENGTH_SHORT).show();
                  }
            }

            try {
                  /*
                   * -- receiving sms with activation code and putting it
                   * to edit field
                   */
                  IntentFilter iFilter = new IntentFilter(ActivationSmsReceiver.activationAction);
                  // Two receivers: a SmsActivationReceiver for the parsed-code broadcast that
                  // fills the field, and an ActivationSmsReceiver for incoming SMS at priority 4.
                  // Any failure is logged, and the fragment carries on without them.
                  this.activationReceiver = new SmsActivationReceiver(this);
                  activity.registerReceiver(this.activationReceiver, iFilter);
                  this.smsReceiver = new ActivationSmsReceiver();
                  final IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
                  filter.setPriority(4);
                  activity.registerReceiver(smsReceiver, filter);
            } catch (Exception e) {
                  Log.warn();
            }

      }

      @Override
      public void onAttach(Activity activity) {
            super.onAttach(activity);
            try {
                  // The host must implement OnRegistrationBtnListener; the rethrown exception
                  // names the activity.
                  listener = (OnRegistrationBtnListener) activity;
            } catch (ClassCastException e) {
                  throw new ClassCastException(activity.toString()
                              + " must implement IOnRegistrationBtnListener");
            }
      }

      @Override
      public void onPause() {
            super.onPause();
            try {
                  // Fields are nulled so the next onResume registers fresh receivers; if the first
                  // unregister throws, the second is not attempted, neither field is cleared, and
                  // the error is only logged.
                  activity.unregisterReceiver(activationReceiver);
                  activity.unregisterReceiver(smsReceiver);
                  smsReceiver = null;
                  activationReceiver = null;
            } catch (Exception e) {
                  Log.warn();
            }
            // The state machine is marked inactive while paused, and then the handler's commit
            // runs.
            this.stateMachine.active = false;
            this.registrationManager.commit();
      }

      /**
       * Displays wrong length error for specified field
       * 
       * @param edit
       */
      public static void showWrongLengthError(final EditText edit) {
            edit.setError(edit.getContext().getString(R.string.registration_wrong_number_length));
      }

      /**
       * Checks that the string is between 5 and 15 characters long
       * @param string
       * @return
       */
      public static boolean parseCountryCode(final String string) {
            // True only for lengths 5 to 15 inclusive: "12345" passes, while "1234" and any
            // 16-character string fail.
            return string.length() >= 5 && string.length() <= 15;
      }

      /**
       * Fills out raw number field with stored raw number
       */
      final void fillSavedNumber() {
            String number = rawNumber;
            if (number.length() == 0) {
                  // Falls back to the device's local number only when no raw number was read.
                  number = getLocalPhoneNumber();
            }
            phoneNumberField.setText(number);
      }

      /*
       * Getter of number field text
       */
      final String getPhoneNumber() {
            return phoneNumberField.getText().toString();
      }

      /**
       * Returns full interational version of number
       */
      protected final String getFormattedNumber() {
            // Combines the typed text with the selected country's code; see formatNumber for a
            // worked example.
            return formatNumber(getPhoneNumber(), getSelectedCountryCode());
      }

      /**
       * Formats number string parts to international format
       * 
       * @param number
       * @return formatted number string without country code
       */
      public static String formatNumber(final String number, final String countryCode) {
            String formattedNumber = number.replaceAll("\\D", ""); // Strip any
                                                                   // non-numeric
                                                                   // character
            if (formattedNumber.startsWith("+")) {
                  formattedNumber = formattedNumber.substring(1);
            } else if (formattedNumber.startsWith("00")) {
                  formattedNumber = formattedNumber.substring(2);
            } else if (formattedNumber.startsWith("011")) {
                  formattedNumber = formattedNumber.substring(3);
            } else if (formattedNumber.startsWith("0")) {
                  // The bare 0 check comes last because "00" and "011" also start with 0. Example
                  // with code 44: "0 612-345" becomes "0612345", then "44612345", and the code is
                  // then stripped below, leaving "612345".
                  formattedNumber = countryCode + formattedNumber.substring(1);
            }
            // Codes in countryCodes are kept: with code 39, "0039 06 123" becomes "3906123" once
            // the 00 prefix is dropped, and it stays that way. replaceFirst takes the code as a
            // regular expression, which for digit-only codes matches literally.
            if (formattedNumber.startsWith(countryCode) && !isSpecialCountryCode(countryCode)) {
                  formattedNumber = formattedNumber.replaceFirst(countryCode, "");
            }
            return formattedNumber;
      }

      /**
       * Checks if the country code is one of the codes that
       * are not stripped from the number
       * 
       * @param countryCode
       * @return
       */
      private static boolean isSpecialCountryCode(final String countryCode) {
            boolean isSpecialCountryCode = false;
            // Exact string match, so "7" matches only "7" and not "77".
            for (final String code : countryCodes) {
                  if (code.equals(countryCode)) {
                        isSpecialCountryCode = true;
                        break;
                  }
            }
            return isSpecialCountryCode;
      }

      static String formatForDisplay(final RegistrationNumber number) {
            // Example: code "44" and raw number "612345" give "+44 612345".
            return "+" + number.countryCode + " " + number.rawNumber;
      }

      /**
       * Shows up dialog and let user to make decision if to start callback
       * registration process
       * 
       * @param number
       */
      protected final void showCallbackDialog(final RegistrationNumber number) {
            String formattedNumber = formatForDisplay(number);
            final Activity activity = this.activity;
            // Confirming the dialog runs CallbackConfirmListener, which registers the number with
            // the "-2" marker.
            final CallbackConfirmListener callback = new CallbackConfirmListener(this, number);
            final AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            ((TextView) builder.inflate(R.layout.registration_dialog_callback_ask)
                        .findViewById(R.id.registration_dialog_callback_number)).setText(formattedNumber);
            builder.setCallback(callback);
            builder.setCancelable();
            builder.setModal();
            builder.setShowTitle();
            builder.setFullscreen();
            builder.show();
      }

      /**
       * Stops countdown when requested
       * 
       */
      protected final void cancelCountdown() {
            // Does nothing when there is no timer; an exception from cancel is logged and not
            // rethrown.
            if (countdownTimer != null) {
                  try {
                        countdownTimer.cancel();
                  } catch (Exception e) {
                        Log.info("RegistrationActivityStepTwo error finish counter: ", e);
                  }
            }
      }

      /** {@inheritDoc} */
      @Override
      protected final void setActionBarTitle(final String code) {
            // Shows the code with a plus sign in the country code view rather than in an action
            // bar, e.g. "44" as "+44".
            countryCodeView.setText("+" + code);
      }

      /** {@inheritDoc} */
      @Override
      public final String getTitle(final Context context) {
            return null;
      }
}
