package unique.packagename.features.plans.requests;

/**
 * Loads the plans on offer: replies with a JSON array of plans (see PlansFragment).
 */
public final class PlanListTask extends PlanRequest {

	public PlanListTask(final PlanResponseListener listener) {
		super(listener, 0);
	}

	@Override
	final String getOperation() {
		return "getPlans";
	}
}
