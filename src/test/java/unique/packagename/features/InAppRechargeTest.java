package unique.packagename.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.features.recharge.RechargeActivity;
import unique.packagename.widget.LinearListView;

@RunWith(RobolectricTestRunner.class)
public class InAppRechargeTest {

    @Test
    public void theRechargeScreenOpensAndItsPurchaseStaysUnpaid() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account account = Start.logIn(api, "48601000001", "secret1");
            account.balance = 1;
            // the store's billing service, as the stand-in answers it (nothing owned, nothing can be bought)
            Application app = RuntimeEnvironment.getApplication();
            Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
                    new IInAppBillingService.Stub());
            Activity accountScreen = AccountScreen.open();
            Activity recharge = AccountScreen.tap(accountScreen, R.id.offers);
            assertEquals(RechargeActivity.class, recharge.getClass());

            LinearListView amounts = (LinearListView) recharge.findViewById(R.id.recharge_list);
            Start.await(() -> amounts.getChildCount() == 3);
            assertEquals("$5", ((TextView) amounts.getChildAt(0).findViewById(R.id.recharge_row_value)).getText().toString());
            TextView balance = (TextView) recharge.findViewById(R.id.recharge_balance);
            Start.await(() -> "$1.00".equals(balance.getText().toString()));

            amounts.getChildAt(0).performClick();
            // the app gets a transaction id from the operator, then asks the store for the purchase, which it refuses:
            // nothing is paid, so the transaction is never finalized and the balance stays
            Start.await(() -> account.transactions.size() == 1);
            Thread.sleep(1000);
            Start.await(() -> true);
            assertEquals(1.0, account.balance, 0.001);
            assertEquals(1, account.transactions.size());
            assertEquals("$1.00", balance.getText().toString());

            // a store result that claims the purchase with a signature no store made: the app hands it to the operator,
            // who cannot verify it and credits nothing
            String purchase = "{\"orderId\":\"GPA.1\",\"productId\":\"com.rcs.tamaapp.recharge.5\",\"purchaseToken\":\"t1\","
                    + "\"developerPayload\":\"" + account.transactions.get(0) + "\"}";
            Intent result = new Intent().putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "not-a-signature");
            ReflectionHelpers.callInstanceMethod(recharge, "onActivityResult", ClassParameter.from(int.class, 1001),
                    ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, result));
            Start.await(account.transactions::isEmpty);
            Thread.sleep(1000);
            Start.await(() -> true);
            assertEquals(1.0, account.balance, 0.001);
            assertEquals("$1.00", balance.getText().toString());
        } finally {
            api.stop();
        }
    }
}
