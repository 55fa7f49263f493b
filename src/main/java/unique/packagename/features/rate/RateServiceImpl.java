/*
 * Rate service that starts one RateCheckTask per checkRate call. It keeps listeners in a
 * copy-on-write set, which the task reads when a result arrives.
 */
package unique.packagename.features.rate;

import java.util.concurrent.CopyOnWriteArraySet;

import com.jalvatra.util.Log;

public final class RateServiceImpl implements RateService {

	/**
	 * A set, so adding the same listener twice keeps one entry. Null listeners are never added.
	 */
	CopyOnWriteArraySet<RateListener> listeners = new CopyOnWriteArraySet<RateListener>();

	@Override
	public final void addListener(RateListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	@Override
	public final void removeListener(RateListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	@Override
	public final void checkRate(String number) {
		Log.debug();

		// Calls are not merged: two checks for the same number run two requests and notify the
		// listeners twice.
		new RateCheckTask(this, number).execute();
		
	}

}
