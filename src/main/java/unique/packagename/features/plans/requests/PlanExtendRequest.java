package unique.packagename.features.plans.requests;

import android.content.Context;

/**
 * Request behind the plan screen's buy/extend button: buys the plan, or extends it when it is
 * already bought. The balance is charged; replies {"id","av","ex"} or an error code (442 when the
 * balance is too low).
 */
public final class PlanExtendRequest extends PlanRequest {

	public PlanExtendRequest(final PlanResponseListener listener, final int planId, final Context context) {
		super(listener, planId);
	}

	@Override
	final String getOperation() {
		return "buyPlan";
	}
}
