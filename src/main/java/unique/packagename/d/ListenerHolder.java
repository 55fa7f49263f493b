/*
 * Holds one optional StateListener for subclasses; clearListener and releaseListener both set it
 * to null.
 */
package unique.packagename.d;

public abstract class ListenerHolder {
	
	protected StateListener listener;
	
	public final void setListener(StateListener listener) {
		this.listener = listener;
	}
	
	public final void clearListener() {
		this.listener = null;
	}
	
	public final void releaseListener() {
		listener = null;
	}
}
