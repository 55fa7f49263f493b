/*
 * Lifecycle of one number lookup: started, then found or not found, then finished.
 */
package unique.packagename.features.search;

public interface SearchCallback
{
	void onSearchFinished();
	
	void onSearchStarted();
	
	void onUserFound(final FoundUser p0);
	
	void onNotFound(final String p0);
}
