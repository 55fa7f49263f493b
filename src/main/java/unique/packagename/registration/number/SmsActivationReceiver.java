/*
 * Broadcast receiver the fragment registers while resumed; it copies an activation code from the
 * broadcast into the code field, stops the resend countdown and shows a short toast.
 */
package unique.packagename.registration.number;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.rcs.tamaapp.R;

import unique.packagename.activation.ActivationSmsReceiver;

final class SmsActivationReceiver extends BroadcastReceiver {
      final RegistrationFragment fragment;
      SmsActivationReceiver(RegistrationFragment o){
            fragment=o;
      }
      
      /**
       * Processing intent with activation code, and
       * passing code to the input field
       * and cancel countdown
       *
       *
       * @param context
       * @param intent
       */
      @Override
      public final void onReceive(final Context context, final Intent intent) {
            final String activationCode = intent.getStringExtra(ActivationSmsReceiver.activationCodeExtra);
            // A missing or empty code extra leaves the field, the countdown and the screen
            // untouched.
            if (activationCode != null && !"".equals(activationCode)) {
                  fragment.codeField.setText(activationCode);
                  fragment.cancelCountdown();
                  Toast.makeText(fragment.activity, fragment.getResources().getText(R.string.account_activation_sms_received),
                              Toast.LENGTH_SHORT).show();
            }
      }
}
