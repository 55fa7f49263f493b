/*
 * UI-thread task that fills the activity's found-user form from one FoundUser and switches the
 * state handler to 2. It sets the names, "country, city" and an info line of email then user name,
 * and loads the avatar. It wires the free actions to the login and a phone target, then shows the
 * flag from the asset flags/<country>.png. A null user leaves the form untouched.
 */
package unique.packagename.features.search;

import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

import com.jalvatra.util.Log;

import unique.packagename.util.StringUtils;

final class PopulateFormTask implements Runnable
{
	final ResultsListener owner;
	final FoundUser user;
	
	PopulateFormTask(final ResultsListener resultsListener, final FoundUser user) {
		this.owner = resultsListener;
		this.user = user;
	}
	
	public final void run() {
		if (this.user != null) {
			this.owner.activity.firstNameVal.setText((CharSequence)this.user.firstName);
			this.owner.activity.lastNameVal.setText((CharSequence)this.user.lastName);
			this.owner.activity.foundCountry.setText(this.user.country + ", " + this.user.city);
			final TextView userInfoText = this.owner.activity.userInfoText;
			final FoundUser foundUser = this.user;
			final StringBuilder sb = new StringBuilder();
			final String email = foundUser.email;
			final String userName = foundUser.userName;
			// The email is followed by a newline only when present, so a user with just a user
			// name gets a single line.
			if (!StringUtils.isEmpty(email)) {
				sb.append(email + "\n");
			}
			if (!StringUtils.isEmpty(userName)) {
				sb.append(userName);
			}
			userInfoText.setText((CharSequence)sb.toString());
			this.owner.activity.stateHandler.setState(2);
			this.owner.loadFoundUserAvatar();
			String phoneNumber;
			// The action target is the phone with a "+" prefix when present, e.g. "48600100" becomes
			// "+48600100"; otherwise it is the user name.
			if (!StringUtils.isEmpty(this.user.phoneNumber)) {
				phoneNumber = this.user.phoneNumber.startsWith("+") ? this.user.phoneNumber : "+" + this.user.phoneNumber;
			}
			else {
				phoneNumber = this.user.userName;
			}
			UserAddActivity.setFreeActionListeners(this.owner.activity, String.valueOf(this.user.login), phoneNumber);
			try {
				// The file name uses the lower-cased country, e.g. "PL" gives flags/pl.png, and
				// Locale.ENGLISH keeps the result the same on every device locale; a load error
				// hides the flag instead of failing the task.
				if (!StringUtils.isEmpty(this.user.country)) {
					this.owner.activity.foundFlag.setImageBitmap(UserAddActivity.loadAssetBitmap(String.format("flags/%s.png", this.user.country.toLowerCase(Locale.ENGLISH)), this.owner.activity.context));
					this.owner.activity.foundFlag.setVisibility(View.VISIBLE);
				}
				else {
					this.owner.activity.foundFlag.setVisibility(View.GONE);
				}
			}
			catch (IOException ex) {
				Log.warn("UserAddActivity sth went wrong with flag", ex);
				this.owner.activity.foundFlag.setVisibility(View.GONE);
			}
		}
	}
}
