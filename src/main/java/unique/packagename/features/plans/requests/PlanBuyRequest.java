package unique.packagename.features.plans.requests;

import android.content.Context;

/**
 * Request behind the plan screen's cancel button (a renewable plan that is not active): stops the
 * plan. Replies {"id","av","ex"} or an error code.
 */
public final class PlanBuyRequest extends PlanRequest {

	public PlanBuyRequest(final PlanResponseListener listener, final int planId, final Context context) {
		super(listener, planId);
	}

	@Override
	final String getOperation() {
		return "cancelPlan";
	}
}
