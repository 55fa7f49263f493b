/*
 * Runs on the activity handler when DidViewBridge.onNumbersLoaded fires, and hands the loaded list
 * to activity.showAreas.
 */
package unique.packagename.features.did;

import java.util.ArrayList;

final class NumbersLoadedTask implements Runnable {

	final DidViewBridge listener;
	final ArrayList areas;
	
	NumbersLoadedTask(DidViewBridge listener, ArrayList areas) {
		this.listener = listener;
		this.areas = areas;
	}

	@Override
	public final void run() {
		listener.activity.showAreas(areas);
	}
}
