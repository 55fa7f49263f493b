/*
 * Callbacks through which the buy and cancel threads report to the screen; DidViewBridge
 * implements them for DidActivity.
 */
package unique.packagename.features.did;

import java.util.ArrayList;
import java.util.TreeMap;

public interface DidView {
	
	void onRejected();

	void onAreasLoaded(ArrayList areas);

	void onOffersLoaded(TreeMap map);
	
	void onOfferBought(DidNumber number);

	void onUnknownError();

	void onNumbersLoaded(ArrayList listNumbers);

	void showProgress();

	void hideProgress();

	void onNumberRemoved();

	void onCommunicationError();
}
