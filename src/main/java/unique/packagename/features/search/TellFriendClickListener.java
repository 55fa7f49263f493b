/*
 * Sends an invitation that depends on the current search state. In state 3, set after an empty SIP
 * result, the trimmed search text is invited by name. In state 5, set after an empty phone result,
 * the text is passed to sendInvitation. Other states do nothing.
 */
package unique.packagename.features.search;

import android.app.Activity;
import android.view.View;

import com.jalvatra.util.Log;

import unique.packagename.features.tellfriend.ShareHelper;

final class TellFriendClickListener implements View.OnClickListener
{
	final UserAddActivity activity;
	
	TellFriendClickListener(final UserAddActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(final View view) {
		Log.debug();
		final ShareHelper shareHelper = new ShareHelper((Activity) this.activity.context);
		switch (this.activity.stateHandler.state) {
		case 3:
			shareHelper.inviteByName(this.activity.searchText.getText().toString().trim());
			break;
		case 5:
			shareHelper.sendInvitation(this.activity.searchText.getText().toString().trim());
			break;
		default:
			break;
		}
	}
}
