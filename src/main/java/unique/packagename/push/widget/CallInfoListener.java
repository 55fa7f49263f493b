/*
 * Callbacks a call-info popup uses for its call, message and info actions, each given an address
 * and display name.
 */
package unique.packagename.push.widget;

public interface CallInfoListener {

	public void onCallClicked ( String address, String displayName );
	
	public void onMessageClicked ( String address, String displayName );
	
	public void onInfoClicked ( String address, String displayName );
	
}
