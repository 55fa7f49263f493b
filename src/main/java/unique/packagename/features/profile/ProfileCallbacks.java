/*
 * Receives PasswordListener events on whichever thread calls them and turns each into a small
 * Runnable posted with runOnUiThread on MyProfileActivity, so every toast and view change runs on
 * the UI thread. Each Runnable holds this object and reaches the activity through its activity
 * field. onPasswordState passes its flag to PasswordStateRunnable, which then chooses between the
 * masked text and the hint.
 */
package unique.packagename.features.profile;

final class ProfileCallbacks implements PasswordListener {

    final MyProfileActivity activity;

    ProfileCallbacks(final MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showProgress() {
    	// ProfileCallbacks.this is the same object as the this passed to the other runnables.
    	this.activity.runOnUiThread(new ShowProgressRunnable(ProfileCallbacks.this));
    }

    @Override
    public final void hideProgress() {
    	this.activity.runOnUiThread(new DismissProgressRunnable(this));
    }

    @Override
    public final void onPasswordSet() {
        this.activity.runOnUiThread(new PasswordSetRunnable(this));
    }

    @Override
    public final void onCommunicationError() {
        this.activity.runOnUiThread(new CommunicationErrorRunnable(this));
    }

    @Override
    public final void onWrongPassword() {
    	this.activity.runOnUiThread(new WrongPasswordRunnable(this));
    }

    @Override
    public final void onPasswordChanged() {
    	this.activity.runOnUiThread(new PasswordChangedRunnable(this));
    }

    @Override
    public final void onUnknownError() {
    	this.activity.runOnUiThread(new UnknownErrorRunnable(this));
    }

    @Override
    public final void onSamePassword() {
    	this.activity.runOnUiThread(new SamePasswordRunnable(this));
    }

    /**
     * The flag is captured when this is called, so the runnable uses that value even if it runs
     * later.
     */
    @Override
    public final void onPasswordState(final boolean ispwd) {
    	this.activity.runOnUiThread(new PasswordStateRunnable(this, ispwd));
    }
}
