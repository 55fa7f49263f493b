/*
 * Shows a short toast on the login fragment's activity with the outcome of an activation request,
 * judged only from the response text passed in.
 */
package unique.packagename.registration.id;

import android.widget.Toast;

import com.rcs.tamaapp.R;

import unique.packagename.util.StringUtils;

final class ActivationResultTask implements Runnable {

    final LoginFragment fragment;
    final String response;

    ActivationResultTask(LoginFragment pFragment, String pResponse) {
        fragment = pFragment;
        response = pResponse;
    }

    public final void run() {
        // Only the exact text "200" counts as success; null, empty or any other text, such as
        // "201", shows the server-error message.
        if (!StringUtils.isEmpty(response) && response.equals("200")) {
            final Toast t = Toast.makeText(fragment.activity, fragment.getString(R.string.registration_activated_with_link), Toast.LENGTH_SHORT);
            t.show();
        }
        else {
            final Toast t = Toast.makeText(fragment.activity, fragment.getString(R.string.regstate_server_error), Toast.LENGTH_SHORT);
            t.show();
        }
    }
}
