/*
 * Maps a click on one of the tell-a-friend buttons to the matching ShareHelper action by comparing
 * the clicked view with the activity's button fields.
 */
package unique.packagename.features.tellfriend;

import android.view.View;

/**
 * Sends the invitation the way the clicked button of the tell-a-friend screen names.
 */
final class ShareOptionListener implements View.OnClickListener {
	final TellFriendActivity activity;

	ShareOptionListener(TellFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ShareHelper helper = activity.shareHelper;
		// Views are compared by identity, so the activity's fields must hold the same Button
		// objects the listener is attached to.
		if (v == activity.smsButton) {
			// An empty number gives an "smsto:" address with no recipient, so the user picks one
			// in the SMS app.
			helper.sendInvitation("");
		} else if (v == activity.emailButton) {
			// "" has no "@", so the e-mail opens with no recipient.
			helper.inviteByName("");
		} else if (v == activity.twitterButton) {
			helper.tweet();
		} else if (v == activity.facebookButton) {
			helper.facebook();
		} else {
			// The other button, and any view not matched above, opens the share chooser.
			helper.shareWithApps();
		}
	}
}
