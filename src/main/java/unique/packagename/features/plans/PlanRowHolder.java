package unique.packagename.features.plans;

import android.widget.TextView;

/**
 * Caches a row's title view so PlanListAdapter avoids findViewById on recycled rows.
 */
final class PlanRowHolder {
	final PlanListAdapter	adapter;
	TextView				title;

	PlanRowHolder(PlanListAdapter adapter) {
		this.adapter = adapter;
	}
}
