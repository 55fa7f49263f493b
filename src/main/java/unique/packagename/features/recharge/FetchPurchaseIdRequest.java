/*
 * HTTP request task whose action is ServiceCommands.GooglePaymentId; BuyIntentTask runs it with
 * executeSync and reads the result itself, so onResult has nothing to do.
 */
package unique.packagename.features.recharge;

import unique.packagename.c.HttpAction;
import unique.packagename.c.HttpActionResult;
import unique.packagename.c.HttpRequestTask;
import unique.packagename.c.ServiceCommands;

final class FetchPurchaseIdRequest extends HttpRequestTask {
	
	final BillingService billing;
	
	private FetchPurchaseIdRequest(final BillingService billing) {
		this.billing = billing;
	}
	
	FetchPurchaseIdRequest(final BillingService billing, final byte unused) {
		this(billing);
	}

	@Override
	public HttpAction getAction() {
		return ServiceCommands.GooglePaymentId;
	}

	@Override
	public void onResult(final HttpActionResult result) {
	}
}
