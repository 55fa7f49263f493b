/*
 * Runnable that BillingServiceConnection starts on a new thread for each owned purchase, passing
 * its data and signature to the activity's finalizeTransactions.
 */
package unique.packagename.features.recharge;

final class ReportPurchaseRunnable implements Runnable {
	final BillingService billing;
	
	final String purchaseData;

	final String signature;
	
	ReportPurchaseRunnable(final BillingService billing, final String purchaseData, final String signature) {
		this.billing = billing;
		this.purchaseData = purchaseData;
		this.signature = signature;
	}

	@Override
	public void run() {
		billing.activity.finalizeTransactions(purchaseData, signature);
	}
}
