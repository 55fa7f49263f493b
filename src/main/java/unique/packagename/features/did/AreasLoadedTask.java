/*
 * Runs on the activity handler after areas arrive. It builds the numbers adapter with a selection
 * callback, then shows either the numbers list or the buy section.
 */
package unique.packagename.features.did;

import java.util.ArrayList;

final class AreasLoadedTask implements Runnable {

	final DidViewBridge listener;
	final ArrayList areas;
	
	AreasLoadedTask(DidViewBridge listener, ArrayList areas) {
		this.listener = listener;
		this.areas = areas;
	}

	@Override
	public final void run() {
		OfferCallback callback = new OfferCallbackAdapter(this);
		listener.activity.numbersAdapter = new DidNumberAdapter(listener.activity.context, areas, callback);
		listener.activity.numbersList.setAdapter(listener.activity.numbersAdapter);

		DidActivity activity = listener.activity;
		// An empty list hides the numbers and shows the buy section. canEdit follows visibility,
		// and invalidating the options menu makes the menu rebuild against the new canEdit.
		boolean numbersListVisible = !activity.numbersAdapter.isEmpty();
		activity.setNumbersVisible(numbersListVisible);
		activity.setBuySectionVisible(!numbersListVisible);

		activity.canEdit = numbersListVisible;
		activity.supportInvalidateOptionsMenu();
	}
}
