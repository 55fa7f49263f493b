/*
 * Shows a long generic error toast; ResultsListener.onError posts it to the UI handler, so it runs
 * on that handler's thread.
 */
package unique.packagename.features.search;

import android.widget.Toast;

final class ErrorToastTask implements Runnable
{
	final ResultsListener owner;

	ErrorToastTask(final ResultsListener resultsListener) {
		this.owner = resultsListener;
	}
	
	public final void run() {
		Toast.makeText(this.owner.activity.context, (CharSequence)"Error occured", Toast.LENGTH_LONG).show();
	}
}
