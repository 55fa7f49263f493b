/*
 * Variant of the number registration form for changing the number of an existing account, shown
 * inside a dimmed dialog container. It reuses the flow of RegistrationFragment, reports itself as
 * updating the number so changingNumber becomes true, and starts in state 1. When registration
 * completes it stores the new credentials, restarts SIP, passes the new number to the host
 * activity and removes itself.
 */
package unique.packagename.registration.number;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.registration.fragment.OnRegistrationBtnListener;
import unique.packagename.settings.PreferenceStore;

public class ChangeNumberFragment extends RegistrationFragment implements OnRegistrationBtnListener {
      private ErrorMessageListener resultListener;
      private View dialogContainer;
      private TextView callStatusView;
      private View activityView;
      private View groupView;

      /** {@inheritDoc} */
      @Override
      protected final int getLayoutResId() {
            return R.layout.change_number_group_view;
      }

      /** {@inheritDoc} */
      @Override
      public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final View root = super.onCreateView(inflater, container, savedInstanceState);

            // Runs after the superclass has applied the state from the intent extra, so this
            // always overrides it with 1.
            stateMachine.setState(1);

            return root;
      }

      /** {@inheritDoc} */
      @Override
      public void onAttach(Activity activity) {
            super.onAttach(activity);
            try {
                  // The host activity must implement ErrorMessageListener; otherwise attaching
                  // fails with a ClassCastException carrying the activity's name.
                  this.resultListener = (ErrorMessageListener) activity;
            } catch (ClassCastException e) {
                  throw new ClassCastException(activity.toString() + " must implement OnChangeNumberResult");
            }
      }

      /**
       * Indicates that set is for changing number action
       */
      @Override
      protected final boolean isUpdatingNumber() {
            return true;
      }

      @Override
      protected final View inflateContentView(final LayoutInflater inflater, final ViewGroup container) {
            // The group layout is inflated into the dialog's inner container with attachToRoot
            // true, so the returned container holds the whole form.
            this.dialogContainer = inflater.inflate(R.layout.dimmed_dialog_custom_container, null);
            this.groupView = inflater.inflate(R.layout.change_number_group_view, (LinearLayout) this.dialogContainer.findViewById(R.id.dialog_container), true);
            this.activityView = this.groupView.findViewById(R.id.activity_view);
            ((TextView) this.activityView.findViewById(R.id.registration_create_info)).setText(getActivity().getResources().getString(R.string.registration_activation_new_number));
            // The call status text and the close button live in the container, not the group view;
            // the close button is handled by RegistrationClickListener.
            this.callStatusView = (TextView) this.dialogContainer.findViewById(R.id.call_status);
            this.callStatusView.setText(R.string.registration_set_new_number);
            ((ImageView) this.dialogContainer.findViewById(R.id.message_notification_close_btn)).setOnClickListener(new RegistrationClickListener(this));
            return this.dialogContainer;

      }

      /**
       * Removes this fragment from the activity
       */
      public final void removeFragment() {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
      }

      /**
       * Stores the new credentials and number after
       * registration completes
       * 
       * @param register
       *           Registration result
       */
      @Override
      final protected void completeRegistration(final String username, final String password, final String displayName, final RegistrationNumber register) {
            final PreferenceStore store = VippieApplication.getSettings().getPreferenceStore();
            // Both the registration user name and the display name become the prepared number,
            // country code plus raw number; save() runs before the SIP restart and before the host
            // is notified.
            store.entry("settings_key_user_name").value = username;
            store.entry("settings_key_password").value = password;
            store.entry("settings_key_registration_username").value = register.preparedNumber;
            store.entry("settings_key_display_name").value = register.preparedNumber;
            store.save();

            Log.debug();

            VippieApplication.restartSip();

            // The host hears of the new number before the fragment is removed from the activity.
            resultListener.onMessage(register.preparedNumber);
            removeFragment();
      }

      /** {@inheritDoc} */
      @Override
      protected final String getActivatedAccountMessage() {
            return getText(R.string.registration_set_new_number_set).toString();
      }

      /**
       * Does nothing in this variant.
       */
      @Override
      public final void showTab(final int i) {
      }
}
