/*
 * Handles the add-contact button: a toast refuses the add when neither name field gives a search
 * term, unless the state handler is in state 5; otherwise it adds the found user with the typed
 * names, or falls back to the typed number.
 */
package unique.packagename.features.search;

import android.view.View;
import android.widget.Toast;

import com.rcs.tamaapp.R;

import unique.packagename.util.StringUtils;

final class AddContactClickListener implements View.OnClickListener
{
	final UserAddActivity activity;
	
	AddContactClickListener(final UserAddActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(final View view) {
		boolean b;
        // b is false only when neither name gives a search term and the state is not 5, so in
        // state 5 an empty name still passes.
        if (!UserAddActivity.hasSearchTerm(this.activity.firstNameVal.getText().toString(), this.activity.lastNameVal.getText().toString()) && this.activity.stateHandler.state != 5) {
        	b = false;
        }
        else {
        	b = true;
        }
        if (!b) {
        	Toast.makeText(this.activity.context, (int)R.string.add_empty_name, Toast.LENGTH_SHORT).show();
        }
        else if (this.activity.foundUser != null) {
			UserAddActivity.addNewContact(this.activity, this.activity.firstNameVal.getText().toString(), this.activity.lastNameVal.getText().toString(), this.activity.foundUser.phoneNumber, this.activity.foundUser.userName);
        }
        else {
        	final String s = this.activity.searchText.getText().toString();
        	if (!StringUtils.isEmpty(s)) {
        		UserAddActivity.addNumberContact(this.activity, s);
        	}
        }
	}
}
