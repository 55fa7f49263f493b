/*
 * DidEventHandler.onAreasLoaded builds this one-shot task. It keeps the list exactly as given, and
 * on run it reaches the activity through the handler's activity field.
 */
package unique.packagename.features.profile;

import java.util.ArrayList;

/**
 * Carries the loaded areas to UserDidNumberActivity.populateNumbers on the handler's thread.
 */
final class DidListRunnable implements Runnable {

    final DidEventHandler handler;

    @SuppressWarnings("rawtypes")
	final ArrayList list;

    @SuppressWarnings("rawtypes")
	DidListRunnable(final DidEventHandler handler, final ArrayList list) {
    	this.handler = handler;
        this.list = list;
    }
    
	@Override
	public final void run() {
		UserDidNumberActivity.populateNumbers(this.handler.activity, this.list);
	}
}
