/*
 * Turns search results into activity updates, posting UI work to uiHandler or through
 * stateHandler.postState instead of touching views directly. A name or SIP hit stores the first
 * user as foundUser and posts the form task. An empty name result retries through searchController
 * with type "q". A phone hit opens contact info; an empty phone result sets state 5 and posts a
 * lookup for the typed number. An empty SIP result sets state 3.
 */
package unique.packagename.features.search;

import java.util.ArrayList;

import com.jalvatra.util.Log;

import unique.packagename.util.FilePaths;

final class ResultsListener implements ResultsCallback
{
	final UserAddActivity activity;

	ResultsListener(final UserAddActivity userAddActivity) {
		this.activity = userAddActivity;
	}

	final void loadFoundUserAvatar() {
		Log.debug();
		if (this.activity.foundUser != null) {
			final FoundUser foundUser = this.activity.foundUser;
			// The full avatar is avatars/<login>.jpg, unlike the adapter's temp/<login>_thumbnail.jpg.
			FoundUser.loadAvatar(this.activity.context, this.activity.userAvatar, FilePaths.getDirectory("avatars/") + foundUser.login + ".jpg");
		}
	}
	
	@Override
	public final void onFilterResults(final ArrayList<FoundUser> list) {
		this.activity.uiHandler.post((Runnable)new FilterResultsTask(this, list));
	}
	
	@Override
	public final void onError() {
		this.activity.uiHandler.post(new ErrorToastTask(this));
	}
	
	@Override
	public final void onRefresh() {
		this.activity.uiHandler.post(new RefreshTask(this));
	}
	
	@Override
	public final void onSipResult(final ArrayList<FoundUser> list) {
		if (list.size() > 0) {
			// foundUser is assigned on the calling thread before the form task is posted, so
			// loadFoundUserAvatar in that task already sees it.
			this.activity.foundUser = list.get(0);
			this.showUserDetails(this.activity.foundUser);
		}
		else {
			this.activity.stateHandler.postState(3);
		}
	}
	
	@Override
	public final void onPhoneResult(final ArrayList<FoundUser> list) {
		if (list.size() > 0) {
			final FoundUser user = list.get(0);
			UserAddActivity.openContactInfo(this.activity, user);
		}
		else {
			this.activity.stateHandler.postState(5);
			final String lookupNumber = this.activity.searchText.getText().toString();
			this.activity.uiHandler.post(new SearchLookupTask(this, lookupNumber));
		}
	}
	
	@Override
	public final void onNameResult(final ArrayList<FoundUser> list) {
		if (list.size() > 0) {
			this.activity.foundUser = list.get(0);
			this.showUserDetails(this.activity.foundUser);
		}
		else {
			this.activity.searchController.runSearch(this.activity.pendingNumber, "q");
		}
	}
	
	private void showUserDetails(final FoundUser foundUser) {
		this.activity.uiHandler.post(new PopulateFormTask(this, foundUser));
	}
}
