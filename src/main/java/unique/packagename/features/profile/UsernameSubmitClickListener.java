/*
 * Trims the entered name and toggles the dialog's progress. It then starts a new thread with
 * UsernameCheckRunnable, so the server check does not run in the click handler.
 */
package unique.packagename.features.profile;

import android.view.View;

/**
 * Vippie ID submit click listener
 */
final class UsernameSubmitClickListener implements View.OnClickListener {
    final MyProfileActivity activity;

    /**
     * @param activity MyProfileActivity
     */
    UsernameSubmitClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final String name = activity.vippieIdDialog.idInput.getText().toString().trim();
        activity.vippieIdDialog.toggleProgress();
        new Thread(new UsernameCheckRunnable(activity, name)).start();
    }
}
