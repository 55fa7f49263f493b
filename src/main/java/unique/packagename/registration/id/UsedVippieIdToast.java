/*
 * Shows a long toast for a taken id after registration answers 408.
 */
package unique.packagename.registration.id;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class UsedVippieIdToast implements Runnable {
    final IdRegistrationCallbacks owner;

    UsedVippieIdToast(final IdRegistrationCallbacks owner) {
        this.owner = owner;
    }

    public final void run() {
        // The message resource is formatted with the app_name string as its argument.
        final String string = this.owner.fragment.getString(R.string.registration_used_vippie_id, this.owner.fragment.getString(R.string.app_name));
        Toast.makeText(this.owner.fragment.activity, string, 1).show();
    }
}
