/*
 * Runnable that empties the dialpad text; DialpadSearchCallback posts it when a search starts.
 */
package unique.packagename.dialer.widget;

final class ClearDialpadTextTask implements Runnable {
	final DialpadSearchCallback owner;
	
	ClearDialpadTextTask(DialpadSearchCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.dialpad.setTextToDialpad("");
	}
}
