/*
 * Drives the virtual-number screen against a stub API server through a full lifecycle: a number is
 * bought, listed with the new balance, removed, and then refused when the balance is too low. The
 * one test steps the UI. Its helpers find dialogs by their exact message text and read the first
 * list row. Each await polls a condition because the app's server calls finish asynchronously. The
 * stub account's fields serve both as the setup and as the evidence of what the app sent, and the
 * server is stopped in finally even when an assertion fails.
 */
package unique.packagename.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.features.did.DidActivity;
import unique.packagename.widget.LinearListView;

@RunWith(RobolectricTestRunner.class)
public class VirtualNumbersTest {

    @Test
    public void aNumberIsBoughtListedAndCancelledAndTooLittleBalanceFails() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account account = Start.logIn(api, "48601000001", "secret1");
            // The balance is set before the account screen opens, so the first balance it shows is
            // $10.00.
            account.balance = 10;
            Activity accountScreen = AccountScreen.open();
            TextView balance = (TextView) accountScreen.findViewById(R.id.recharge_balance);
            Start.await(() -> "$10.00".equals(balance.getText().toString()));
            Activity numbers = AccountScreen.tap(accountScreen, R.id.row_numbers);
            assertEquals(DidActivity.class, numbers.getClass());

            // no number yet: the order form shows Germany's first offer and its areas
            order(numbers).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The test waits on the server-side list rather than the UI, because the order
            // completes asynchronously.
            Start.await(() -> account.dids.size() == 1);
            ApiServer.Did did = account.dids.get(0);
            assertEquals(4.0, account.balance, 0.001); // 5.00 for a month and 1.00 setup
            // The success message is the resource string, a space and the bought number, so the
            // number is read from the server account first.
            Start.await(() -> dialog(numbers.getString(R.string.did_buy_succes) + " " + did.number) != null);
            Start.await(() -> "$4.00".equals(balance.getText().toString()));
            LinearListView list = (LinearListView) numbers.findViewById(R.id.numbers_list);
            Start.await(() -> list.getChildCount() == 1);
            assertEquals("+" + did.number, text(list, R.id.row_text));
            assertEquals(numbers.getString(R.string.did_next_payment), text(list, R.id.row_description));

            // cancel it: edit, the row's edit icon, "remove now"; the order form shows again
            dialog(numbers.getString(R.string.did_buy_succes) + " " + did.number).dismiss();
            shadowOf(numbers).clickMenuItem(R.id.action_did_edit);
            list.getChildAt(0).findViewById(R.id.row_edit).performClick();
            // The removal prompt is formatted with the app name first and the number second.
            String remove = String.format(numbers.getString(R.string.did_remove_msg), numbers.getString(R.string.app_name), did.number);
            Start.await(() -> dialog(remove) != null);
            dialog(remove).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Start.await(() -> account.dids.isEmpty());
            Start.await(() -> dialog(numbers.getString(R.string.did_number_removed)) != null);
            Start.await(() -> list.getChildCount() == 0);

            // too little balance: the order fails and nothing is charged
            account.balance = 3;
            dialog(numbers.getString(R.string.did_number_removed)).dismiss();
            order(numbers).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Start.await(() -> dialog(numbers.getString(R.string.did_insufficient_funds)) != null);
            // Refusal leaves no number and the balance untouched.
            assertEquals(0, account.dids.size());
            assertEquals(3.0, account.balance, 0.001);
        } finally {
            api.stop();
        }
    }

    /** Waits for the order form (Germany, its areas and periods), taps "order" and returns the confirmation. */
    private static AlertDialog order(Activity numbers) throws InterruptedException {
        // The expected confirmation assumes Germany, Berlin, period 1 and $5.00, so both spinners
        // must have loaded their two entries before order is tapped.
        Spinner areas = (Spinner) numbers.findViewById(R.id.area_spinner);
        Spinner periods = (Spinner) numbers.findViewById(R.id.period_spinner);
        Start.await(() -> areas.getCount() == 2 && periods.getCount() == 2);
        numbers.findViewById(R.id.order).performClick();
        // The message is built from the resource format with the app name, country, area, period
        // count and price; if the form held another selection, the await below would time out.
        String message = String.format(numbers.getString(R.string.did_order_msg), numbers.getString(R.string.app_name),
                "Germany", "Berlin", 1, "$5.00");
        Start.await(() -> dialog(message) != null);
        return dialog(message);
    }

    /** The dialog on screen with this message, or null. */
    private static AlertDialog dialog(String message) {
        // Only dialogs still showing count, so a dismissed dialog with the same text is skipped;
        // String.valueOf turns a null message into "null" instead of throwing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * Reads the view with the given id from the first row only; callers use it while the list
     * holds exactly one row.
     */
    private static String text(LinearListView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}
