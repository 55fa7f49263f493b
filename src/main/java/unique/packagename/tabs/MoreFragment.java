/*
 * Builds the side menu shown in TabsFragmentActivity's drawer. onCreateView wires each menu row to
 * a small click listener and sets up the status icon and status text, while onResume binds the
 * profile avatar. The listeners share two fields with the fragment: hostActivity, set in onAttach,
 * and pendingDrawerClose, which a listener sets before starting an activity so that onStop closes
 * the drawer once the fragment stops. When the avatar cannot be bound at once, an
 * AvatarUpdateListener is registered with the avatar manager, replaced on each resume and removed
 * in onDestroyView.
 */
package unique.packagename.tabs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rcs.tamaapp.R;

import com.jalvatra.account.AccountSettings;

import unique.packagename.VippieApplication;
import unique.packagename.settings.AppSettings;
import unique.packagename.dialer.StatusIconController;
import unique.packagename.features.avatar.AvatarListener;
import unique.packagename.features.avatar.AvatarManager;
import unique.packagename.features.avatar2.AvatarBinder;
import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.features.profile.MyProfileActivity;
import unique.packagename.features.profile.ProfileApi;

public final class MoreFragment extends Fragment {
    /**
     * Created in onCreateView and unregistered in onDestroyView, so its listener lives exactly as
     * long as the view.
     */
    private StatusIconController avatarStatus;
    /**
     * At most one is registered at a time: onResume removes the previous one before adding a new
     * one. It stays null when every avatar bind succeeds.
     */
    private AvatarListener avatarListener;
    /**
     * Cast in onAttach, so this fragment may only be attached to a TabsFragmentActivity.
     */
    TabsFragmentActivity hostActivity;
    boolean pendingDrawerClose;

    @Override
    public final void onAttach(final Activity host) {
        hostActivity = (TabsFragmentActivity)host;
        super.onAttach(host);
    }

    @Override
    public final void onStop() {
        // Closing here rather than on click waits until the started activity hides this screen.
        // The flag is reset first so a later stop does not close the drawer again.
        if (pendingDrawerClose) {
            pendingDrawerClose = false;
            hostActivity.closeDrawer();
        }
        super.onStop();
    }

    @Override
    public final void onResume() {
        if (isAdded()) {
            View view = getView();
            Activity activity = getActivity();
            ImageView avatarImage = (ImageView)view.findViewById(R.id.avatar_image);

            AvatarBinder avatarBinder = AvatarBinderFactory.create();

            Bitmap avatar = ProfileApi.loadAvatar();
            // A false result means no avatar was bound now, so the fragment subscribes for a
            // refresh and asks the manager to process pending avatars.
            if (!avatarBinder.setAvatar(avatarImage, avatar)) {
                AvatarManager manager = VippieApplication.getSipService().getFeatureManager();
                // Removing the old listener first keeps repeated resumes from stacking listeners
                // on the manager.
                if (avatarListener != null) {
                    manager.removeListener(avatarListener);
                }
                avatarListener = new AvatarUpdateListener(this, activity, avatarBinder, avatarImage);
                manager.addListener(avatarListener);
                manager.refreshPending();
            }
            avatarImage.setOnClickListener(new MyProfileClickListener(this));
        }
        super.onResume();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup root,
            final Bundle savedInstanceState) {
        Activity activity = getActivity();
        View view = inflater.inflate(R.layout.more_fragment, root, false);

        ImageView avatarView = ((ImageView)view.findViewById(R.id.avatar_status_icon));

        avatarStatus = new StatusIconController(avatarView);
        avatarStatus.registerListener();
        avatarStatus.updateStatus();

        // click receivers
        LinearLayout dialerClickReceiver =
                (LinearLayout)view.findViewById(R.id.more_dialer_click_receiver);
        LinearLayout settingsClickReceiver =
                (LinearLayout)view.findViewById(R.id.more_settings_click_receiver);
        LinearLayout tellFriendClickReceiver =
                (LinearLayout)view.findViewById(R.id.more_tell_friends_click_receiver);
        LinearLayout accountClickReceiver =
                (LinearLayout)view.findViewById(R.id.more_top_up_click_receiver);
        view.findViewById(R.id.more_top_up);
        LinearLayout helpClickReceiver =
                (LinearLayout)view.findViewById(R.id.more_help_click_receiver);
        view.findViewById(R.id.more_search);
        LinearLayout searchClickReceiver =
                (LinearLayout)view.findViewById(R.id.more_search_click_receiver);
        view.findViewById(R.id.more_exit);
        LinearLayout exitClickReceiver =
                (LinearLayout)view.findViewById(R.id.more_exit_click_receiver);
        RelativeLayout buttonLogs = (RelativeLayout)view.findViewById(R.id.more_logs);
        view.findViewById(R.id.more_logs_click_receiver);
        view.findViewById(R.id.more_debug_click_receiver);
        RelativeLayout buttonDebug = (RelativeLayout)view.findViewById(R.id.more_debug);
        LinearLayout buttonTamaDeals = (LinearLayout)view.findViewById(R.id.more_tama_deals_click_receiver);

        // click receiver listeners
        dialerClickReceiver.setOnClickListener(new DialerClickListener(this, activity));
        settingsClickReceiver.setOnClickListener(new SettingsClickListener(this, activity));
        accountClickReceiver.setOnClickListener(new AccountClickListener(this, activity));
        tellFriendClickReceiver.setOnClickListener(new TellFriendClickListener(this, activity));
        helpClickReceiver.setOnClickListener(new HelpClickListener(this, activity));
        buttonTamaDeals.setOnClickListener(new TamaDealsClickListener(this, activity));
        searchClickReceiver.setOnClickListener(new AddUserClickListener(this, activity));
        exitClickReceiver.setOnClickListener(new ExitClickListener(this, activity));

        // don't show these buttons
        buttonLogs.setVisibility(View.GONE);
        buttonDebug.setVisibility(View.GONE);

        // The app name is inserted into the profile_my_status format string. The resulting hint
        // shows whenever the stored status is empty.
        String myStatusString =
                String.format(getString(R.string.profile_my_status), getString(R.string.app_name));
        EditText myStatus = (EditText)view.findViewById(R.id.contact_info_status);
        // Not focusable, so the field cannot be typed into; clicking it opens the status dialog
        // instead.
        myStatus.setFocusable(false);

        AppSettings accountSettings = VippieApplication.getSettings();
        myStatus.setText(accountSettings.getMyStatus());
        myStatus.setHint(myStatusString);
        myStatus.setOnClickListener(new ProfileStatusClickListener(this, myStatus,
                accountSettings, activity));

        return view;
    }

    @Override
    public final void onDestroyView() {
        avatarStatus.unregisterListener();
        AvatarManager manager = VippieApplication.getSipService().getFeatureManager();
        manager.removeListener(avatarListener);
        super.onDestroyView();
    }

    /**
     * Static so the status click listener can call it directly. The context must be an Activity
     * because it is cast before the dialog is shown.
     */
    public static void openProfileEditor(final EditText myProfileStatus,
                                         final AccountSettings accountSettings, final Context context) {
        MyProfileActivity.showStatusDialog(myProfileStatus, accountSettings, (Activity)context);
    }
}
