/*
 * Shows a long toast with the registration-problem internet-connection text in the fragment's host
 * context. Being a Runnable, it can be posted to the UI thread from background work.
 */
package unique.packagename.messages;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class RegistrationErrorRunnable implements Runnable {
    final BaseMessagesFragment owner;

    RegistrationErrorRunnable(BaseMessagesFragment paramBaseMessagesFragment) {
        this.owner = paramBaseMessagesFragment;
    }

    @Override
    public final void run() {
        Toast.makeText(
                this.owner.hostContext,
                this.owner.hostContext.getText(R.string.registration_problem_with_internet_connection),
                Toast.LENGTH_LONG).show();
    }
}
