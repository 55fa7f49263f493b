/*
 * Runs the user's own profile screen. onCreate wires click listeners for the phone, e-mail, id and
 * status fields and the three sections, opens a cancelable progress dialog and starts
 * ProfileLoadTask in the background. onResume refreshes the status, phone number and avatar from
 * the app settings. Sub-screens report back through onActivityResult: request 6 returns an edited
 * profile, 7 a caller-id number, and 11, 13 and 12 form the avatar chain of camera or gallery,
 * then crop, then upload on a separate thread. onDestroy saves the held profile with
 * ProfileSaveTask only when its modified flag is set, and static helpers take the activity as an
 * argument to reach its fields and dialogs.
 */
package unique.packagename.features.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.CropImageActivity;
import com.rcs.tamaapp.R;
import com.jalvatra.account.AccountSettings;
import unique.packagename.settings.AppSettings;
import com.jalvatra.sip.SipPresenceHandler;
import com.jalvatra.util.Log;

import java.io.File;

import unique.packagename.VippieActionBarActivity;
import unique.packagename.VippieApplication;
import unique.packagename.dialer.StatusIconController;
import unique.packagename.features.avatar.AvatarListener;
import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.features.profile.dialog.EmailDialog;
import unique.packagename.features.profile.dialog.PasswordDialog;
import unique.packagename.features.profile.dialog.VippieIdDialog;
import unique.packagename.features.recharge.AccountFragmentActivity;
import unique.packagename.registration.fragment.OnRegistrationBtnListener;
import unique.packagename.registration.number.ChangeNumberFragment;
import unique.packagename.registration.number.ErrorMessageListener;
import unique.packagename.ui.BaseDialog;
import unique.packagename.ui.StatusDialog;
import unique.packagename.ui.StatusSubmitClickListener;
import unique.packagename.util.DeviceUtils;
import unique.packagename.util.FilePaths;
import unique.packagename.util.StringUtils;

public class MyProfileActivity extends VippieActionBarActivity
		implements OnRegistrationBtnListener, ErrorMessageListener {

	protected ImageView avatarImage;
	AsyncTask loadTask;
	private StatusIconController avatarManager;
	private ImageView avatarStatusIcon;
	Context context;
	Handler handler = new ProfileMessageHandler(this);
	EditText statusEdit;
	private TextView phoneText;
	TextView emailText;
	TextView vippieIdText;
	TextView passwordText;

	private LinearLayout profileSection;
	private LinearLayout didsSection;
	private LinearLayout accountSection;
	EmailDialog emailDialog;
	VippieIdDialog vippieIdDialog;

	private AvatarListener phoneStateListener;
	/**
	 * Created in onCreate with ProfileCallbacks and handed to the password dialog, so
	 * showPasswordDialog needs onCreate to have run first.
	 */
	ScpRequest accountLoader;
	/**
	 * Stays null until it is loaded or returned by the details screen; onDestroy saves only a
	 * non-null profile.
	 */
	UserProfile profile = null;
	boolean hasChanged = false;

	private boolean uploadingAvatar = false;
	/**
	 * Static, so the camera target set by takePhoto, which only has a Context, and the resolved
	 * gallery URI are seen by onActivityResult; the value is shared by all instances.
	 */
	static Uri photoUri;

	PasswordDialog passwordDialog;
	ProgressDialog progressDialog;

	static View.OnClickListener createFieldEditListener(MyProfileActivity activity, boolean editable) {
		return new FieldEditClickListener(activity, editable);
	}

	static void showVippieIdDialog(MyProfileActivity activity) {
		Log.debug();
		activity.vippieIdDialog = new VippieIdDialog(activity);
		VippieIdDialog dialog = activity.vippieIdDialog;
		UsernameSubmitClickListener confirmListener = new UsernameSubmitClickListener(activity);
		dialog.positiveButton.setOnClickListener(confirmListener);
		activity.vippieIdDialog.show();
	}

	static void showLongToastResource(MyProfileActivity activity, int resId) {
		activity.showLongToast(activity.getString(resId));
	}

	static void postFieldUpdate(MyProfileActivity activity, String first, String second) {
		activity.runOnUiThread(new UsernameResultRunnable(activity, first, second));
	}

	static void showShortToast(MyProfileActivity activity, String message) {
		Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
	}

	static void showPasswordDialog(MyProfileActivity activity, boolean editable) {
		activity.passwordDialog = new PasswordDialog(activity, editable, activity.accountLoader);
		activity.passwordDialog.show();
	}

	/**
	 * Returns the reply of ProfileApi.checkUsername for the login unchanged; the call runs on
	 * whatever thread calls this method.
	 */
	static String fetchLoginResponse(String login) {
		Log.debug();
		new ProfileApi();
		String response = ProfileApi.checkUsername(login);
		new StringBuilder("response for login: ").append(login).append(": ").append(response);
		Log.debug();
		return response;
	}

	static void openDidNumbers(MyProfileActivity activity) {
		Intent intent = new Intent(activity.context, UserDidNumberActivity.class);
		intent.putExtra("extraUserProfile", activity.profile);
		// Request code 7. A RESULT_OK reply carries the chosen number as its action.
		activity.startActivityForResult(intent, 7);
	}

	static void onProfileLoadFailed(MyProfileActivity activity) {
		showLongToastResource(activity, R.string.profile_problem_details);
	}

	static void setProfileVisibility(MyProfileActivity activity, boolean visible) {
		activity.profileSection.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	static void openAccount(MyProfileActivity activity) {
		activity.startActivity(new Intent(activity.context, AccountFragmentActivity.class));
	}

	/**
	 * Always returns true after setting the flag.
	 */
	static boolean markChanged(MyProfileActivity activity) {
		activity.hasChanged = true;
		return true;
	}

	/**
	 * Also disables the id field, so both stop reacting to clicks.
	 */
	static void disableEmailField(MyProfileActivity activity) {
		activity.emailText.setOnClickListener(null);
		activity.emailText.setFocusable(false);
		activity.disableVippieIdField();
	}

	final void showLongToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile_activity);

		context = this;

		avatarImage = (ImageView) findViewById(R.id.avatar_image);
		avatarStatusIcon = (ImageView) findViewById(R.id.avatar_status_icon);
		phoneText = (TextView) findViewById(R.id.profile_your_number_val);
		setupPhoneClick();
		emailText = (TextView) findViewById(R.id.profile_email_val);
		emailText.setOnClickListener(new ShowNameEditDialogListener(this));
		vippieIdText = (TextView) findViewById(R.id.profile_vippie_id_val);
		vippieIdText.setOnClickListener(new RefreshClickListener(this));
		String vippieId = String.format(getString(R.string.profile_vippie_id), getString(R.string.app_name));
		vippieIdText.setHint(vippieId);
		statusEdit = (EditText) findViewById(R.id.profile_status);
		statusEdit.setOnClickListener(new PasswordClickListener(this));
		profileSection = (LinearLayout) findViewById(R.id.profile_details_section);
		didsSection = (LinearLayout) findViewById(R.id.dids_details_section);
		accountSection = (LinearLayout) findViewById(R.id.account_details_section);
		passwordText= (TextView) findViewById(R.id.profile_password_val);
		String myStatus = String.format(getString(R.string.profile_my_status), getString(R.string.app_name));
		statusEdit.setHint(myStatus);
		accountLoader = new ScpRequest(context, new ProfileCallbacks(this));

		showProgressDialog();

		// start async profile load

		loadTask = new ProfileLoadTask(this, (byte) 0).execute();

		// The avatar chooser is built once, with the delete entry, and reused for every tap on the
		// avatar.
		AlertDialog builder = createAvatarDialog(this, true).create();
		avatarImage.setOnClickListener(new ShowDialogClickListener(this, builder));

		  profileSection.setOnClickListener(new OpenDetailsClickListener(this));

		  didsSection.setOnClickListener(new EditProfileClickListener(this));

		  accountSection.setOnClickListener(new ResetProfileClickListener(this));

		avatarManager = new StatusIconController(avatarStatusIcon);
		avatarManager.updateStatus();

		phoneStateListener = new ProfileCallbackListener(this);

		refreshAvatar();

	}

	@Override
	public void onBackPressed() {
		// While a ChangeNumberFragment exists, back never leaves the activity. It only removes
		// the fragment when it is added and visible, and otherwise does nothing.
		final ChangeNumberFragment f = (ChangeNumberFragment) getSupportFragmentManager()
				.findFragmentByTag(ChangeNumberFragment.class.getSimpleName());

		if (f != null) {
			if (f.isAdded() && f.isVisible() == true) {
				f.removeFragment();
			}
		}

		else {
			super.onBackPressed();

		}
	}

	/**
	 * Any dialog already shown is dismissed before a new one replaces it, so at most one is
	 * referenced. The back key may cancel the dialog, but touches outside it are ignored.
	 */
	final void showProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = ProgressDialog.show(MyProfileActivity.this, getText(R.string.profile_progress_title),
				getText(R.string.profile_progress_message));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new ProfileLoadCancelListener(this));
		progressDialog.setOnDismissListener(new ProfileLoadDismissListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();

		avatarManager.registerListener();

		AccountSettings settings = VippieApplication.getSettings();

		String status = VippieApplication.getSettings().getMyStatus();
		statusEdit.setText(status);

		// The outbound proxy setting holds the user's phone number here, as it does in
		// UserDidNumberActivity.
		String email = settings.getOutboundProxy();


		if (!StringUtils.isEmpty(email)) {
			updatePhoneLabel(email);
		}

		// With an empty user id the avatar is not refreshed. Unless voicemail is enabled, the
		// screen instead registers with the feature manager and schedules a check; onPause removes
		// that listener.
		String userId = settings.getUserId();

		if (!userId.equals("")) {
			refreshAvatar();
		} else {
			boolean isSubscribed = settings.isVoicemailEnabled();

			if (!isSubscribed) {
				VippieApplication.getInstance().getFeatureManager().addListener(phoneStateListener);
				VippieApplication.getInstance().getFeatureManager().scheduleCheck();
			}
		}

	}

	/**
	 * A non-empty number is shown with a leading "+", e.g. "48123456789" becomes "+48123456789".
	 * An empty one clears the label and reattaches its click listener.
	 */
	final void updatePhoneLabel(String email) {
		if (email.length() == 0) {
			phoneText.setText("");
			setupPhoneClick();
		} else {
			phoneText.setText("+" + email);
		}
	}

	@Override
	public final void onMessage(String newNumber) {
		updatePhoneLabel(newNumber);
	}

	final void refreshAvatar() {
		Bitmap bmp = ProfileApi.loadAvatar();

		if (avatarImage != null) {
			AvatarBinderFactory.create().setAvatar(avatarImage,bmp);
		}
	}

	/**
	 * Lists two or three entries in the order camera, gallery, delete; PhotoSourceClickListener
	 * receives the position of the tapped entry.
	 */
	public static AlertDialog.Builder createAvatarDialog(final Context context, boolean showDelete) {
		String[] items;
		if (showDelete) {
			items = new String[] { context.getString(R.string.profile_camera), context.getString(R.string.profile_phone),
					context.getString(R.string.date_delete) };
		} else {
			items = new String[] { context.getString(R.string.profile_camera), context.getString(R.string.profile_phone) };
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.profile_select_image);
		builder.setAdapter(adapter, new PhotoSourceClickListener(context));

		return builder;
	}

	final void disableVippieIdField() {
		vippieIdText.setOnClickListener(null);
		vippieIdText.setFocusable(false);
	}

	@Override
	public void onPause() {
		super.onPause();

		Log.debug();

		VippieApplication.getInstance().getFeatureManager().removeListener(phoneStateListener);

		avatarManager.unregisterListener();

	}

	@Override
	public void onStop() {

		// Dismissing here keeps the dialog from outliving the visible activity; showProgressDialog
		// creates a fresh one when needed.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		progressDialog = null;
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.debug();

		if (profile != null) {
			if (profile.modified) {
				// The save is started as a background task while the activity is being destroyed.
				new ProfileSaveTask(this, (byte) 0).execute();
			}
		}

		super.onDestroy();
	}

	/**
	 * The dialog starts with the current text of statusEdit and opens with the soft keyboard
	 * shown. StatusSubmitClickListener receives both the input field and statusEdit.
	 */
	public static void showStatusDialog(EditText statusEdit, AccountSettings settings, Activity activity) {
		StatusDialog dialog = new StatusDialog(activity, settings);
		dialog.baseDialog = new BaseDialog(dialog.context);
		dialog.baseDialog.setHeaderText(dialog.context.getString(R.string.dialog_set_status_title));
		dialog.baseDialog.setupButtons();
		EditText statusInput = (EditText) dialog.baseDialog.setContentLayout(R.layout.set_status_dialog)
				.findViewById(R.id.enter_status_et);
		statusInput.setText(statusEdit.getText());
		dialog.baseDialog.positiveButton.setOnClickListener(new StatusSubmitClickListener(dialog, statusInput, statusEdit));
		dialog.baseDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.baseDialog.show();

	}

	/**
	 * The status is stored and pushed only when it differs from the stored status.
	 */
	public static void saveStatus(String status) {
		AppSettings settings = VippieApplication.getSettings();

		if (!status.equals(settings.getMyStatus())) {
			// The new status is written to the preference store and saved before it is pushed as a
			// presence message built from the user id.
			settings.getPreferenceStore().get("settings_key_sip_presence_status").value = status;
			settings.getPreferenceStore().save();

			pushStatusToService(ProfileApi.buildAlertMessage(settings.getUserId(), status));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results, such as a cancelled camera or crop, are ignored for every request code.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 6: {
				// Request 6 returns the profile edited by DetailsActivity, which replaces the held
				// one, so the save in onDestroy uses the edited copy.
				profile = data.getParcelableExtra("extraUserProfile");
				break;
			}
			// The chosen caller-id number comes back as the action; it is stored as the display
			// name, which getCallerIdNumber reads.
			case 7: {
				VippieApplication.getSettings().getPreferenceStore().get("settings_key_display_name").value = data.getAction();
				VippieApplication.getSettings().getPreferenceStore().save();
				break;
			}
			case 13:// select from gallery avatar result
			{
				Uri path = data.getData();
				String stringPath = path.toString();
				// content URIs of the Photos app are used as they are, others are resolved to a file path
				if (!stringPath.startsWith("content://com.google.android.apps.photos.content")) {
					stringPath = getPathFromUri(path);
					if (StringUtils.isEmpty(stringPath)) {
						Toast.makeText(context, getString(R.string.wrong_image_provider), Toast.LENGTH_SHORT).show();
						return;
					} else if (!stringPath.startsWith("file://")) {
						stringPath = "file://" + stringPath;

					}

				}

				photoUri = Uri.parse(stringPath);

				// If the parsed URI is empty, the original result URI is used instead.
				if (StringUtils.isEmpty(photoUri.toString())) {
					photoUri = data.getData();

				}
			}
			// Case 13 has no break and falls into this case, so both gallery and camera results
			// reach the crop step with photoUri set.
			case 11: // select from camera avatar result
			{
				// open crop intent for the chosen photo

				Intent cropIntent = new Intent(this, CropImageActivity.class);
				cropIntent.setDataAndType(photoUri, "image/*");

				putCropExtras(cropIntent);

				// The crop writes to a fixed temp file in the avatars folder and replies under
				// request 12.
				cropIntent.putExtra("output", Uri.fromFile(new File(FilePaths.getPath("avatars/") + "VippieCropTemp.jpg")));

				startActivityForResult(cropIntent, 12);

				break;
			}
			case 12: // cropped avatar result
			{
				// The cropped file is decoded here, and the upload runs on a new thread so it
				// stays off the UI thread.
				String path = data.getData().getPath();
				Log.debug();
				if (path != null) {
					Bitmap bmp = BitmapFactory.decodeFile(path);
					uploadingAvatar = true;
					new Thread(new AvatarUploadRunnable(this, bmp)).start();
				}

				break;
			}
			}
		}
	}

	/**
	 * Asks for a 400 by 400 output with a 1:1 aspect ratio and scaling enabled.
	 */
	public static void putCropExtras(Intent cropIntent) {
		cropIntent.putExtra("outputX", 400);
		cropIntent.putExtra("outputY", 400);
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("scale", true);

	}

	/**
	 * Reads the media DATA column of the first row. Any exception, e.g. an empty result or a
	 * provider without that column, gives null. stopManagingCursor leaves closing the cursor to
	 * the finally block.
	 */
	private String getPathFromUri(Uri contentUri) {
		String res = null;
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = managedQuery(contentUri, proj, // Which columns to
				// return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause
			stopManagingCursor(cursor);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return res;
	}

	public static void pushStatusToService(final String statusMessage) {
		final SipPresenceHandler sipPresenceHandler = VippieApplication.getInstance().getPresenceHandler();

		// Without a presence handler the status stays stored but is not pushed.
		if (sipPresenceHandler != null) {
			sipPresenceHandler.setStatusText(statusMessage);
		}
	}

	private void setupPhoneClick() {
		new StringBuilder("xxx mPhone.getText()").append(phoneText.getText());
		Log.debug();

		phoneText.setOnClickListener(new OpenNumberFragmentClickListener(this));

	}

	@Override
	public final String getScreenTitle() {
		return getString(R.string.more_my_profile);
	}

	@Override
	public final void showTab(int drawable) {

	}

	/**
	 * Camera output goes to a fixed temp file whose URI is kept in the static photoUri for case
	 * 11. context must be an Activity, and a missing camera app is only logged.
	 */
	static void takePhoto(Context context) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		MyProfileActivity.photoUri = Uri.fromFile(new File(FilePaths.getPath("avatars/") + "VippieAvatarTemp.jpg"));
		intent.putExtra("output", MyProfileActivity.photoUri);
		try {
			((Activity) context).startActivityForResult(intent, 11);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	static void pickFromGallery(Context context) {
		Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		try {
			intent.setType("image/*");
			// The local-only extra is added only from API level 11 on.
			if (DeviceUtils.getSdkVersion() >= 11) {
				intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
			}
			((Activity) context).startActivityForResult(Intent.createChooser(intent, "Complete action using"), 13);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
