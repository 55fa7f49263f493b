package unique.packagename.d;

/**
 * Declares no methods. It only gives a type to the listener that ListenerHolder keeps.
 */
public interface StateListener {	
	// marker interface
}
