/*
 * Callbacks for a feedback popup's two actions: rating the app and giving feedback.
 */
package unique.packagename.push.widget;

public interface FeedbackListener {

	public void onRateApp ();
	
	public void onGiveFeedback ();
	
}
