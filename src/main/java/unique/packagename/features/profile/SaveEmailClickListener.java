/*
 * Copies the trimmed email from the email dialog into the profile, updates the shown email and
 * closes the dialog.
 */
package unique.packagename.features.profile;

import android.view.View;

final class SaveEmailClickListener implements View.OnClickListener {

	final MyProfileActivity activity;

	SaveEmailClickListener(final MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final String newEmail = this.activity.emailDialog.emailInput.getText().toString().trim();
		final UserProfile profile = activity.profile;
		// The comparison runs before the assignment, so modified reflects whether the new email
		// differs from the old one.
		profile.markIfChanged(profile.email, newEmail);
		profile.email = newEmail;
		this.activity.emailText.setText(newEmail);
		this.activity.emailDialog.dismiss();
	}
}
