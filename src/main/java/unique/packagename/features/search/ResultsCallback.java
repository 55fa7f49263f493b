/*
 * Callbacks for search results by name, phone, SIP and filtering, plus error and refresh notices;
 * a result list may be empty.
 */
package unique.packagename.features.search;

import java.util.ArrayList;

public interface ResultsCallback
{
	void onError();
	
	void onFilterResults(final ArrayList<FoundUser> p0);
	
	void onNameResult(final ArrayList<FoundUser> p0);
	
	void onPhoneResult(final ArrayList<FoundUser> p0);
	
	void onRefresh();
	
	void onSipResult(final ArrayList<FoundUser> p0);
}
