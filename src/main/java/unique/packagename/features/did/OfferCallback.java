/*
 * Callback given to DidNumberAdapter in AreasLoadedTask, carrying a chosen number.
 */
package unique.packagename.features.did;

public interface OfferCallback {

	void onOfferSelected(DidNumber offer);
}
