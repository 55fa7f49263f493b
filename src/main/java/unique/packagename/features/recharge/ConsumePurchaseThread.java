/*
 * Thread that consumes one purchase token through the billing service with API version 3; any
 * failure, including a null service handle, is printed and dropped.
 */
package unique.packagename.features.recharge;

final class ConsumePurchaseThread extends Thread {
	
	final BillingService billing;
	
	final String token;

	ConsumePurchaseThread(final BillingService billing, final String token) {
		this.billing = billing;
		this.token = token;
	}

	@Override
	public void run() {
		try {
			billing.billingService
					.consumePurchase(3,
							billing.activity.getPackageName(),
							token);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
