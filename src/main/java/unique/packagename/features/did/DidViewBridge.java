/*
 * Adapts DidView to DidActivity. Each result callback wraps its data in a Runnable and posts it to
 * the activity's handler, so UI work leaves the worker thread that reported it. Only the progress
 * calls go straight through.
 */
package unique.packagename.features.did;

import java.util.ArrayList;
import java.util.TreeMap;

final class DidViewBridge implements DidView {

	final DidActivity activity;

	DidViewBridge(DidActivity activity) {
		this.activity = activity;
	}

	public final void onAreasLoaded(ArrayList areas) {
		activity.handler.post(new AreasLoadedTask(this, areas));
	}
	
	public final void onOfferBought(DidNumber number) {
		activity.handler.post(new OfferBoughtTask(this, number));
	}

	/**
	 * A rejected purchase (status 442 in BuyDidThread) posts ResetTask.
	 */
	public final void onRejected() {
		activity.handler.post(new ResetTask(this));
	}

	public final void onUnknownError() {
		activity.handler.post(new UnknownErrorToast(this));
	}

	public final void onOffersLoaded(TreeMap offers) {
		activity.handler.post(new OffersLoadedTask(this, offers));
	}

	public final void onNumbersLoaded(ArrayList areas) {
		activity.handler.post(new NumbersLoadedTask(this, areas));
	}

	/**
	 * Not posted. This runs on the calling thread, for example the buy or cancel worker thread.
	 */
	public final void showProgress() {
		activity.showProgress();
	}

	public final void hideProgress() {
		activity.hideProgress();
	}

	public final void onNumberRemoved() {
		activity.handler.post(new CompleteTask(this));
	}

	public final void onCommunicationError() {
		activity.handler.post(new CommunicationErrorToast(this));
	}
}
