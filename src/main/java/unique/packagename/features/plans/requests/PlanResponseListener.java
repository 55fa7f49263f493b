package unique.packagename.features.plans.requests;

/**
 * Answer of a plans request, delivered on the UI thread. onError gets the numeric error code as
 * text, e.g. "442" (not enough money) or "999" (no connection).
 */
public interface PlanResponseListener {
	void onSuccess(String response);

	void onError(String response);
}
