/*
 * Receives search events for a Dialpad. UI changes are posted as tasks to the dialpad's handler,
 * while search-engine state is updated directly on the calling thread. A found user is stored in
 * the engine before its UserFoundTask is posted, so the task runs after the engine holds it.
 */
package unique.packagename.dialer.widget;

import unique.packagename.features.search.FoundUser;
import unique.packagename.features.search.SearchCallback;

final class DialpadSearchCallback implements SearchCallback {
	final Dialpad dialpad;

	DialpadSearchCallback(Dialpad dialpad) {
		this.dialpad = dialpad;
	}

	@Override
	public final void onSearchStarted() {
		dialpad.handler.post(new ClearDialpadTextTask(this));
	}

    @Override
    public final void onSearchFinished() {
        dialpad.searchEngine.setSearchInProgress(false);
    }

	@Override
	public final void onNotFound(String text) {
        dialpad.handler.post(new NumberNotFoundTask(this, text));
	}

	@Override
	public final void onUserFound(FoundUser foundUser) {
		dialpad.searchEngine.setFoundUser(foundUser);
		dialpad.handler.post(new UserFoundTask(this, foundUser));
	}
}
