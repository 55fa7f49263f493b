/*
 * Runnable carrying one purchase's data and signature, so the activity's finalizeTransactions runs
 * on whatever thread executes it.
 */
package unique.packagename.features.recharge;

final class PurchaseRunnable implements Runnable {
	final RechargeActivity activity;
	
	final String purchaseData;
	
	final String signature;
	
	PurchaseRunnable(final RechargeActivity activity, final String purchaseData, final String signature) {
		this.activity = activity;
		this.purchaseData = purchaseData;
		this.signature = signature;
	}
		
	@Override
	public final void run() {
		this.activity.finalizeTransactions(purchaseData, signature);
	}
}
