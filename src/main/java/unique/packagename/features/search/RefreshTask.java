/*
 * Re-renders the results list and reloads the found user's avatar; ResultsListener.onRefresh posts
 * it to the UI handler.
 */
package unique.packagename.features.search;

final class RefreshTask implements Runnable
{
	final ResultsListener owner;
	
	RefreshTask(final ResultsListener resultsListener) {
		this.owner = resultsListener;
	}
	
	public final void run() {
		this.owner.activity.resultsAdapter.notifyDataSetChanged();
		this.owner.loadFoundUserAvatar();
	}
}
