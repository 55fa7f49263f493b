package unique.packagename.features.recharge;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * When the billing service connects, every owned in-app item is reported to the server and then
 * consumed.
 */
final class BillingServiceConnection implements ServiceConnection {
	
	final BillingService billing;
	
	BillingServiceConnection(final BillingService billing) { 
		this.billing = billing;
	}

	/**
	 * Called when the connection to the billing service is lost.
	 */
	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		billing.billingService = null;
	}

	/**
	 * Called when the connection to the billing service is established.
	 */
	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service) {
		billing.billingService = IInAppBillingService.Stub.asInterface(service);
		try {
			// Ask the billing service for the in-app items the user already owns
			Bundle request = billing.billingService.getPurchases(
					3,
					billing.activity.getPackageName(), 
					"inapp", null);

			// Parse the response
			int responseCode = request
					.getInt("RESPONSE_CODE");
			// Response code 0 means the query succeeded; any other code leaves owned items
			// untouched.
			if (responseCode == 0) {
				ArrayList<String> purchaseList = request
						.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signList = request
						.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

				// The two lists are parallel: signature i belongs to purchase i.
				for (int i = 0; i < purchaseList.size(); i++) {
					String purchase = purchaseList.get(i);
					String sign = signList.get(i);
					
					// Reporting runs on its own thread and is not awaited, so the consume below
					// may finish first.
					new Thread(new ReportPurchaseRunnable(billing, purchase, sign)).start();
					
					JSONObject json = new JSONObject(purchase);

					String purchaseId = json.getString("purchaseToken");
						
					billing.consumePurchase(purchaseId);
				}
			}	
		} catch (Exception e) {
			// Any failure, such as a bad JSON entry, ends the loop; later items are neither
			// reported nor consumed.
			e.printStackTrace();
		}
	}
	
}
