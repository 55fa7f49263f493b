/*
 * Fetches the balance on its own thread. It posts the account name and server to the balance
 * endpoint, parses the JSON reply, writes the results into the owning BalanceManager and then
 * notifies its listeners. Bonus data and balance data are parsed in separate try blocks, so a
 * fault in one still lets the other through.
 */
package unique.packagename.features.balance;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.VippieApplication;
import unique.packagename.c.FastPostHttp;
import com.jalvatra.account.AccountSettings;
import com.jalvatra.util.Log;

final class BalanceFetchThread extends Thread {

    final BalanceManager manager;

    BalanceFetchThread(final BalanceManager aManager) {
        super();
        manager = aManager;
    }

    @Override
    public final void run() {
        FastPostHttp postHttp = new FastPostHttp();
        AccountSettings settings = VippieApplication.getSettings();
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new BasicNameValuePair("l", settings.getAuthName()));
        params.add(new BasicNameValuePair("p", settings.getServer()));
        String url = VippieApplication.getCache().buildUrl("/balance.ashx");
        String response = postHttp.post(params, url);

        // parse
        BalanceManager target = manager;
        try {
            Log.debug();
            JSONObject object = new JSONObject(response);
            try {
                // If "bn" is missing, the exception fires before parseItems, so the earlier bonus
                // items stay and listeners are not told.
                target.bonuses.parseItems(object.getJSONArray("bn"));
                target.notifyBonusesChanged(target.bonuses.items);
            } catch (JSONException e) {
                Log.warn("VippieBalance error parsing bonus info", e);
            }
            try {
                String text = object.getString("bt");
                double amount = object.getDouble("bv");
                String currencyCode = object.getString("bc");
                Balance newBalance = new Balance(text, amount, currencyCode);
                // Only the assignment is guarded. Listeners are called after the lock is released
                // and on this background thread, so listeners that touch views need to hand that
                // work to the main thread.
                synchronized (target.lock) {
                    target.balance = newBalance;
                }
                target.notifyBalanceChanged(newBalance);
            } catch (JSONException e) {
                Log.warn("VippieBalance error parsing balance response", e);
            }
        } catch (JSONException e) {
            Log.warn("VippieBalance error parsing webapi balance response", e);
        }
    }
}
