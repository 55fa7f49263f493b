/*
 * A Thread subclass that carries a BooleanCallback for reporting a result.
 */
package unique.packagename.c;

public class ListenerThread extends Thread {
    public BooleanCallback listener;
}
