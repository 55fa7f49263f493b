/*
 * Holds a copy-on-write set of listener objects and walks it in notifyListeners, which the
 * activity base classes call from onPause when finishing.
 */
package unique.packagename;

import java.util.concurrent.CopyOnWriteArraySet;

public final class Notifier
{
    private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet ();

    public final void notifyListeners ()
    {
        for (final Object object : listeners)
        {
        }
    }
}
