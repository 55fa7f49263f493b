/*
 * Buys a plan from the plans list and then tries to extend it with too little balance. The account
 * starts at 10 and the plan costs 4.99, so the purchase leaves 5.01. The balance is then cut to 1
 * on the server, so the extension is answered with the not-enough-money message and nothing is
 * taken. Dialogs are tracked through getLatestAlertDialog, so each step waits for a dialog other
 * than the one it just clicked, which shows the server's reply has arrived.
 */
package unique.packagename.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.features.plans.PlanInfoFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class PlansTest {

    @Test
    public void aPlanIsShownAndBoughtAndTooLittleBalanceFails() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account account = Start.logIn(api, "48601000001", "secret1");
            account.balance = 10;
            Activity accountScreen = AccountScreen.open();
            Activity plans = AccountScreen.tap(accountScreen, R.id.row_plans);
            ListView list = (ListView) plans.findViewById(android.R.id.list);
            // The adapter is null until the plans load, so the wait checks it before counting the
            // two plans.
            Start.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            assertEquals("World 100 - $4.99", list.getAdapter().getItem(0));

            // A null view and ids of 0 are enough to fire the item click for position 0, the World
            // 100 plan.
            list.performItemClick(null, 0, 0);
            Activity plan = Start.next(plans);
            assertEquals(PlanInfoFragmentActivity.class, plan.getClass());
            assertEquals("$4.99", text(plan, R.id.plan_info_row_value));
            assertEquals("100 minutes to landlines worldwide", text(plan, R.id.plan_info_destrtipction));
            ListView tariffs = (ListView) plan.findViewById(android.R.id.list);
            Start.await(() -> tariffs.getAdapter() != null && tariffs.getAdapter().getCount() == 1);
            assertEquals("Landlines worldwide", tariffs.getAdapter().getItem(0));

            plan.findViewById(R.id.plan_info_row_buy_click_receiver).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Start.await(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
            assertEquals("Transaction has been accomplished",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // 10 minus 4.99 leaves 5.01.
            assertEquals(5.01, account.balance, 0.001);
            // The purchase shows in the server's plans entry at 1, whose second field now reads
            // "1".
            assertEquals("1", account.plans.get(1)[1]);
            // After the purchase the buy button reads as extend, so tapping the same button again
            // extends the plan.
            assertEquals(plan.getString(R.string.plan_info_extend), text(plan, R.id.plan_info_row_buy_click_receiver));
            TextView balance = (TextView) accountScreen.findViewById(R.id.recharge_balance);
            // The account screen, still open behind, updates its label to the new balance.
            Start.await(() -> "$5.01".equals(balance.getText().toString()));

            // extending it with too little balance left fails, and nothing is charged
            account.balance = 1;
            AlertDialog accomplished = ShadowAlertDialog.getLatestAlertDialog();
            // Dismissing the success dialog lets the extend confirmation become the latest dialog.
            accomplished.dismiss();
            plan.findViewById(R.id.plan_info_row_buy_click_receiver).performClick();
            AlertDialog confirmExtend = ShadowAlertDialog.getLatestAlertDialog();
            confirmExtend.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Start.await(() -> ShadowAlertDialog.getLatestAlertDialog() != confirmExtend);
            assertEquals(plan.getString(R.string.plan_info_not_enough_money),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // 1 is below the 4.99 price, and the balance reads back unchanged.
            assertEquals(1.0, account.balance, 0.001);
        } finally {
            api.stop();
        }
    }

    /**
     * Returns a view's text by id; a view of another type makes the cast throw.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
