/*
 * Asks the plans gateway for operation "getPlan" with the given plan id as the "id" parameter.
 */
package unique.packagename.features.plans.requests;

/**
 * Loads one plan's tariffs: replies {"tp":[{"n":name,"as":amount,"ut":unit,"ft":unit},...]}.
 */
public final class PlanLoadTask extends PlanRequest {

	public PlanLoadTask(final PlanResponseListener listener, final int planId) {
		super(listener, planId);
	}

	@Override
	final String getOperation() {
		return "getPlan";
	}
}
