/*
 * Implements DidView for UserDidNumberActivity but reacts to only two events. hideProgress
 * dismisses the activity's progress dialog. onAreasLoaded hands the raw area list to the
 * activity's handler inside a DidListRunnable, so the list is populated on that handler's thread.
 * All other callbacks do nothing.
 */
package unique.packagename.features.profile;

import java.util.ArrayList;
import java.util.TreeMap;

import unique.packagename.features.did.DidNumber;
import unique.packagename.features.did.DidView;

final class DidEventHandler implements DidView {

    final UserDidNumberActivity activity;

    DidEventHandler(final UserDidNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNumberRemoved() {
    }

	@Override
	public final void showProgress() {
	}

	@Override
	public final void hideProgress() {
		UserDidNumberActivity.dismissProgress(this.activity);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void onAreasLoaded(final ArrayList areas) {
		// Posting instead of calling populateNumbers directly moves the work onto the handler's
		// looper thread.
		this.activity.handler.post(new DidListRunnable(this, areas));
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void onOffersLoaded(final TreeMap offers) {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void onNumbersLoaded(final ArrayList numbers) {
	}

	@Override
	public final void onOfferBought(final DidNumber number) {
	}

	@Override
	public final void onCommunicationError() {
	}

	@Override
	public final void onRejected() {
	}

	@Override
	public final void onUnknownError() {
	}
}
