/*
 * Wraps the in-app billing service for one RechargeActivity: the constructor creates the
 * BillingServiceConnection that sets and clears billingService, buyProduct starts a BuyIntentTask
 * for a product id, and consumePurchase consumes a token on a new thread.
 */
package unique.packagename.features.recharge;

import android.content.ServiceConnection;

import com.android.vending.billing.IInAppBillingService;

public final class BillingService {

	/**
	 * Handle to the in-app billing service, set while the service is bound.
	 */
	public IInAppBillingService billingService;
	final RechargeActivity activity;

	ServiceConnection serviceConnection;
	
	public BillingService(final RechargeActivity activity) {
		this.activity = activity;
		this.serviceConnection = new BillingServiceConnection(this);
	}
	
	public final void buyProduct(final String productId) {
		new BuyIntentTask(activity).execute(new String[]{productId});
	}

	public final void consumePurchase(final String token) {
		new ConsumePurchaseThread(this, token).start();
	}

}
