/*
 * Runs one in-app purchase: the background step asks the server for a transaction id, and the
 * UI-thread step requests a buy intent for the product with that id as developer payload and
 * launches it.
 */
package unique.packagename.features.recharge;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.jalvatra.util.Log;

import unique.packagename.c.HttpActionResult;
import unique.packagename.c.ResultStatus;

public final class BuyIntentTask extends AsyncTask {
	
	final RechargeActivity activity;
	
	/**
	 * Stays -1 when the server call fails or returns other than exactly one result, so "-1" is
	 * then sent as the payload.
	 */
	long transactionId = -1;

	protected BuyIntentTask(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] arg0) {
		// Only the first string, the product id, is used.
		return fetchTransactionId((String[]) arg0);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		super.onPostExecute((String) result);

		try {

			// The transaction id is passed as developer payload
			Bundle request = activity.billingHelper.billingService
					.getBuyIntent(3,
							activity.getPackageName(), (String) result,
							"inapp",
							transactionId + "");

			PendingIntent pi = request.getParcelable("BUY_INTENT");
			// Request code 1001 identifies this purchase flow's result when it comes back to the
			// activity.
			activity.startIntentSenderForResult(
					pi.getIntentSender(), 1001, new Intent(),
					Integer.valueOf(0), Integer.valueOf(0),
					Integer.valueOf(0));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private String fetchTransactionId(final String... params) {
		try {

			BillingService billing = activity.billingHelper;
			HttpActionResult result = new FetchPurchaseIdRequest(billing, (byte) 0).executeSync();

			if (ResultStatus.OK.equals(result.status)) {

				String[] results = result.results;

				// Exactly one result string is required; e.g. results {"42"} sets transactionId to
				// 42.
				if (results != null && results.length == 1) {

					long id = Long.parseLong(results[0]);

					String.format(
							"BillingService.GetPurchaseInformation Received unique transactionId: %d from remote server",
							id);
					Log.debug();
					transactionId = id;

				} else {
					Log.warn();
					throw new RemoteException();
				}

			} else {
				Log.info(
						"BillingService.GetPurchaseInformation Cannot get TransactionId from remote server",
						result.exception);
				throw new RemoteException();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		// The product id is returned even after a failure, so onPostExecute still asks for a buy
		// intent.
		return params[0];
	}
}
