/*
 * HTTP request task for ServiceCommands.GooglePaymentFinalize that keeps its RechargeActivity and
 * leaves onResult empty.
 */
package unique.packagename.features.recharge;

import unique.packagename.c.HttpAction;
import unique.packagename.c.HttpActionResult;
import unique.packagename.c.HttpRequestTask;
import unique.packagename.c.ServiceCommands;

final class FinalizePaymentRequest extends HttpRequestTask {
	private ServiceCommands finalizeStep;
	
	private FinalizePaymentRequest(RechargeActivity activity){
		this.activity = activity;
	}
	
	FinalizePaymentRequest(RechargeActivity activity, byte unused){
		this(activity);
	}
	
	final RechargeActivity activity;
	
	
	@Override
	public HttpAction getAction() {
		return executeRequest();
	}

	/**
	 * Sets finalizeStep on the first call and returns the same value afterwards, so getAction
	 * always yields GooglePaymentFinalize.
	 */
	public ServiceCommands executeRequest() {
		if( finalizeStep == null ){
			finalizeStep = ServiceCommands.GooglePaymentFinalize;
		} 
		return finalizeStep;
	}

	@Override
	public void onResult(final HttpActionResult result) {
	}

}
