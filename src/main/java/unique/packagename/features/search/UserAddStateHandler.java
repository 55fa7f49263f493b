/*
 * Keeps the current screen state of UserAddActivity and maps each state to a fixed set of visible
 * sections and a search message. Every case sets the same nine views, so the result never depends
 * on the previous state. setState changes views and must run on the UI thread, while postState
 * queues the change on the activity's uiHandler. The activity reads state in onCreate and
 * onBackPressed.
 */
package unique.packagename.features.search;

import android.view.View;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

final class UserAddStateHandler
{
	/**
	 * SEARCH has no case of its own and is laid out by the default branch.
	 */
	static final int SEARCH = 1;
	static final int FOUND = 2;
	static final int NOT_FOUND_EMAIL = 3;
	static final int SEARCH_RESULTS = 4;
	static final int NOT_FOUND_NUMBER = 5; 
	static final int NO_MATCH = 6;

	final UserAddActivity activity;
	int state = SEARCH;

	UserAddStateHandler(UserAddActivity activity)
	{
		this.activity = activity;
	}

	public final void setState(int state)
	{
		// The value is stored before the switch, so even a code without a case is recorded and
		// gets the default layout.
		this.state = state;
		
		switch (state)
		{
			// Email not found: shows the invite section and message, and hides user info, rates,
			// both action sets and the add section.
			case NOT_FOUND_EMAIL:
			{
				activity.foundSection.setVisibility(View.VISIBLE);
				activity.inviteSection.setVisibility(View.VISIBLE);
				activity.listSection.setVisibility(View.GONE);
				activity.ratesSection.setVisibility(View.GONE);

				activity.searchMsg.setVisibility(View.VISIBLE);
				activity.searchMsg.setText(String.format(activity
						.getString(R.string.add_not_found_invite_email),
						activity.getString(R.string.app_name)));

				activity.foundUserInfo.setVisibility(View.GONE);

				activity.freeActions.setVisibility(View.GONE);
				activity.paidActions.setVisibility(View.GONE);

				activity.addSection.setVisibility(View.GONE);

				break;
			}

			// Single user found: shows user info, free actions and the add section, and hides the
			// list, invite and rates.
			case FOUND:
			{
				activity.foundSection.setVisibility(View.VISIBLE);
				activity.inviteSection.setVisibility(View.GONE);
				activity.listSection.setVisibility(View.GONE);
				activity.ratesSection.setVisibility(View.GONE);

				activity.searchMsg.setVisibility(View.VISIBLE);
				activity.searchMsg.setText(activity
						.getString(R.string.add_found_free));

				activity.foundUserInfo.setVisibility(View.VISIBLE);

				activity.freeActions.setVisibility(View.VISIBLE);
				activity.paidActions.setVisibility(View.GONE);

				activity.addSection.setVisibility(View.VISIBLE);

				break;
			}

			// Number not found: shows invite, rates, paid actions and the add section, so the
			// number can still be called, texted or saved.
			case NOT_FOUND_NUMBER:
			{
				activity.foundSection.setVisibility(View.VISIBLE);
				activity.inviteSection.setVisibility(View.VISIBLE);
				activity.ratesSection.setVisibility(View.VISIBLE);
				activity.foundUserInfo.setVisibility(View.GONE);
				activity.listSection.setVisibility(View.GONE);

				activity.searchMsg.setVisibility(View.VISIBLE);
				activity.searchMsg
						.setText(String.format(activity
								.getString(R.string.add_not_found_invite_number),
								activity.getString(R.string.app_name)));

				activity.freeActions.setVisibility(View.GONE);
				activity.paidActions.setVisibility(View.VISIBLE);

				activity.addSection.setVisibility(View.VISIBLE);

				break;
			}

			// Handles SEARCH and any unknown code: only the empty message remains visible. Its
			// place before later labels does not matter, because each case ends in break.
			default:
			{
				activity.foundSection.setVisibility(View.VISIBLE);
				activity.foundUserInfo.setVisibility(View.GONE);
				activity.addSection.setVisibility(View.GONE);
				activity.ratesSection.setVisibility(View.GONE);
				activity.inviteSection.setVisibility(View.GONE);
				activity.listSection.setVisibility(View.GONE);

				activity.searchMsg.setVisibility(View.VISIBLE);
				activity.searchMsg.setText("");

				activity.freeActions.setVisibility(View.GONE);
				activity.paidActions.setVisibility(View.GONE);

				break;
			}

			// Only the result list is visible; the message line is removed.
			case SEARCH_RESULTS:
			{
				Log.debug();

				activity.foundSection.setVisibility(View.VISIBLE);
				activity.inviteSection.setVisibility(View.GONE);
				activity.listSection.setVisibility(View.VISIBLE);
				activity.ratesSection.setVisibility(View.GONE);

				activity.searchMsg.setVisibility(View.GONE);
				activity.foundUserInfo.setVisibility(View.GONE);

				activity.freeActions.setVisibility(View.GONE);
				activity.paidActions.setVisibility(View.GONE);

				activity.addSection.setVisibility(View.GONE);
				
				break;
			}
				
			// The list stays visible, with a message saying nothing matched.
			case NO_MATCH:
			{
				Log.debug();

				activity.foundSection.setVisibility(View.VISIBLE);
				activity.inviteSection.setVisibility(View.GONE);
				activity.listSection.setVisibility(View.VISIBLE);
				activity.ratesSection.setVisibility(View.GONE);

				activity.searchMsg.setVisibility(View.VISIBLE);
				activity.searchMsg
						.setText(activity.getString(R.string.add_no_match_at_all));
				activity.foundUserInfo.setVisibility(View.GONE);

				activity.freeActions.setVisibility(View.GONE);
				activity.paidActions.setVisibility(View.GONE);

				activity.addSection.setVisibility(View.GONE);
				 
				break;
			}
		}
	}

	/**
	 * Lets background threads change the state; the change runs after messages already queued on
	 * uiHandler.
	 */
	public final void postState(int state)
	{
		activity.uiHandler.post(new StateChangeRunnable(this, state));
	}
}
