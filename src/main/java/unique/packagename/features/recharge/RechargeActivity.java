/*
 * Recharge screen that lists credit amounts to buy, shows the balance and bonuses, and displays
 * call and SMS rates for a chosen country. onCreate binds the views, registers with the balance
 * provider, binds the in-app billing service through BillingService, starts the request for the
 * amount list and sets up a RatesFetcher with its listener. Static helpers such as showRates,
 * purchaseItem and loadRates take the activity as their first argument. A completed purchase
 * returns in onActivityResult, which starts a PurchaseRunnable on a new thread and consumes the
 * purchase token; finalizeTransactions reports signed purchase data to the server and returns the
 * notification ids it accepted. The billing service is unbound in onPause once the activity is
 * finishing.
 */
package unique.packagename.features.recharge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.VippieActivity;
import unique.packagename.VippieApplication;
import unique.packagename.d.ListenerHolder;
import unique.packagename.c.HttpActionResult;
import unique.packagename.c.ResultStatus;
import unique.packagename.features.balance.Balance;
import unique.packagename.features.balance.BalanceListener;
import unique.packagename.features.balance.BalanceConstants;
import unique.packagename.features.balance.BalanceProvider;
import unique.packagename.features.balance.bonus.BonusGetActivity;
import unique.packagename.features.balance.bonus.BonusItem;
import unique.packagename.features.rates.RatesAdapter;
import unique.packagename.features.rates.RatesData;
import unique.packagename.features.rates.RatesFetcher;
import unique.packagename.features.rates.RatesListener;
import unique.packagename.widget.LinearListView;
import com.jalvatra.util.Log;

public class RechargeActivity extends VippieActivity {

    /**
     * Package-visible so RechargeRowAdapter can format amounts. The pattern "0" rounds to a whole
     * number with the default half-even mode, e.g. 9.99 becomes "10" and 12.5 becomes "12".
     */
    static final DecimalFormat integerFormat = new DecimalFormat("0");//0
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.00");//0.00
    /**
     * Created in onCreate; its serviceConnection is used both to bind and to unbind the billing
     * service.
     */
    BillingService billingHelper;
    RatesFetcher ratesLoader;
    // headers
    LinearListView rechargeList;
    // data
    private TextView balanceText;
    private Spinner currencySpinner;
    RateSpinnerAdapter countryAdapter;
    private LinearListView callRatesList;
    private LinearListView smsRatesList;
    private TextView callRatesText;
    private TextView smsRatesText;
    private ProgressBar countryProgress;
    // actions
    private RechargeActivityCallback serviceListener = new RechargeActivityCallback(this, (byte) 0);

    /**
     * Index into countryAdapter read by getSelectedCountryPrefix; it starts at 0, the first entry.
     */
    int selectedIndex = 0;
    String countryCode = "";
    /**
     * True until the first showRates call, which only clears it.
     */
    boolean firstResume = true;
    // handler for UI
    Handler handler = new Handler();
    RatesAdapter callRatesAdapter;
    RatesAdapter smsRatesAdapter;
    ScrollView scrollView;
    private LinearLayout webPaymentsRow;
    private LinearLayout bonusSection;
    LinearLayout bonusItemsSection;
    TextView bonusEmptyText;
    private BalanceProvider balanceManager;
    private BalanceListener balanceListener = new RechargeBalanceListener(this);
    private ListenerHolder billing;
    private String targetName;

    private LinearLayout getMoreRow;
    private LinearLayout plansRow;
    private LinearLayout numbersRow;

    private TextView offersText;

    /**
     * Clears and rebuilds the bonus rows, so repeated calls never duplicate entries; every element
     * must be a BonusItem or the cast fails. The empty-state text shows only for a list with no
     * elements.
     */
    static void updateBonusList(RechargeActivity activity, CopyOnWriteArrayList list) {
        activity.bonusItemsSection.removeAllViews();
        LayoutInflater inflater = activity.getLayoutInflater();
        for (BonusItem bonus : (CopyOnWriteArrayList<BonusItem>) list) {
            View row = inflater.inflate(R.layout.bonus_list_row, null);
            TextView desc = (TextView) row.findViewById(R.id.bonus_min_desc);
            TextView left = (TextView) row.findViewById(R.id.bonus_min_left);
            desc.setText(bonus.type);
            left.setText(String.format(activity.getString(R.string.account_left), String.valueOf(bonus.minimum)));
            activity.bonusItemsSection.addView(row);
        }
        if (list.size() > 0) {
            activity.bonusEmptyText.setVisibility(View.GONE);
        } else {
            activity.bonusEmptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the new call and SMS rate lists into both adapters and updates the headings. The first
     * call after creation only clears firstResume; every later call also posts RatesLoadedRunnable
     * to the handler.
     */
    static void showRates(RechargeActivity activity, RatesData rates) {
        activity.callRatesAdapter.items = rates.callRates;
        activity.callRatesAdapter.notifyDataSetChanged();
        activity.smsRatesAdapter.items = rates.smsRates;
        activity.smsRatesAdapter.notifyDataSetChanged();
        activity.updateRatesVisibility();
        if (!activity.firstResume) {
            activity.handler.post(new RatesLoadedRunnable(activity));
        } else {
            activity.firstResume = false;
        }
    }

    static void openTopUpPopUp(RechargeActivity activity) {
        activity.startActivity(new Intent(activity, TopUpPopUp.class));
    }

    /**
     * Looks up the amount at position in the list's current adapter and asks billingHelper to buy
     * its productId. Nothing happens if no adapter is set yet or the item is null.
     */
    static void purchaseItem(RechargeActivity activity, int position) {
        RechargeRowAdapter adapter = (RechargeRowAdapter) activity.rechargeList.getAdapter();
        if (adapter != null) {
            RechargeAmount item = (RechargeAmount) adapter.getItem(position);
            if (item != null) {
                activity.billingHelper.buyProduct(item.productId);
            }
        }
    }

    // returns the text between "(+" and ")" of the selected country entry
    static String getSelectedCountryPrefix(RechargeActivity activity) {
        // Each entry must contain "(+" followed later by ")": for an entry like "Name [AB] (+123)"
        // start points just past "(+" and the result is "123". If "(+" is absent, start becomes 1;
        // if no ")" follows, substring gets -1 as its end and throws.
        String item = activity.countryAdapter.getItem(activity.selectedIndex).toString();
        int start = item.indexOf("(+") + 2;
        return item.substring(start, item.indexOf(")", start));
    }

    static void loadRates(RechargeActivity activity, String prefix) {
        activity.ratesLoader.fetch(prefix);
    }

    /**
     * Scrolls by the display height minus 100 pixels, e.g. a 1280-pixel display scrolls 1180
     * pixels.
     */
    static void scrollDown(RechargeActivity activity) {
        int distance = activity.getWindow().getWindowManager().getDefaultDisplay().getHeight() - 100;
        activity.scrollView.scrollBy(0, distance);
    }

    /**
     * Only sets the text, so callers must be on the UI thread.
     */
    final void setBalanceText(String text) {
        balanceText.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_list);
        scrollView = (ScrollView) findViewById(R.id.recharge_scrollview);
        rechargeList = (LinearListView) findViewById(R.id.recharge_list);
        rechargeList.setVisibility(View.VISIBLE);
        webPaymentsRow = (LinearLayout) findViewById(R.id.row_web_payments);
        webPaymentsRow.setVisibility(View.VISIBLE);
        getMoreRow = (LinearLayout) findViewById(R.id.row_get_more);
        bonusSection = (LinearLayout) findViewById(R.id.bonus_section);
        bonusItemsSection = (LinearLayout) findViewById(R.id.bonus_items_section);
        bonusEmptyText = (TextView) findViewById(R.id.bonus_empty_text);
        //balance
        balanceText = (TextView) findViewById(R.id.recharge_balance);
        // The provider may be null; then no listener is registered and the balance view keeps its
        // layout text.
        balanceManager = VippieApplication.getFeatures().getBalance();
        String balance = null;
        if (balanceManager != null) {
            // Registering before reading the current balance means a change arriving after the
            // read still reaches the listener.
            balanceManager.addListener(balanceListener);
            Balance b = balanceManager.getBalance();
            if (b != null) {
                balance = b.text;
            }
        }
        if (balance != null) {
            setBalanceText(balance);
        }

        plansRow = (LinearLayout) findViewById(R.id.row_plans);
        numbersRow = (LinearLayout) findViewById(R.id.row_numbers);

        offersText = (TextView) findViewById(R.id.offers);

        //numbers
        numbersRow.setVisibility(View.VISIBLE);
        numbersRow.setOnClickListener(new RechargeDidClickListener(this));

        //plans
        plansRow.setVisibility(View.VISIBLE);
        plansRow.setOnClickListener(new RechargePlansClickListener(this));

        offersText.setVisibility(View.VISIBLE);

        // Built before binding because its serviceConnection is handed to bindService.
        billingHelper = new BillingService(this);
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the service intent explicit, which newer platform versions
        // require for bindService.
        serviceIntent.setPackage("com.android.vending");

        // Bound through the application context with BIND_AUTO_CREATE, which starts the service if
        // needed; the connection is set up asynchronously, after this call returns.
        getApplicationContext().bindService(serviceIntent, billingHelper.serviceConnection, Context.BIND_AUTO_CREATE);


        Log.debug();

        //rates
        callRatesText = (TextView) findViewById(R.id.rates_call_rates);
        smsRatesText = (TextView) findViewById(R.id.rates_sms_rates);
        currencySpinner = (Spinner) findViewById(R.id.rates_country_spiner);
        callRatesList = (LinearListView) findViewById(R.id.rates_cr);
        smsRatesList = (LinearListView) findViewById(R.id.rates_sr);

        countryAdapter = new RateSpinnerAdapter(this);
        currencySpinner.setAdapter(countryAdapter);
        // Preselects the entry tagged "[PL]", or entry 0 if none matches; the selection listener
        // is attached only after this call.
        int selection = findCountryIndex("PL");
        currencySpinner.setSelection(selection, true);
        currencySpinner.setOnItemSelectedListener(new RechargeItemSelectedListener(this));
        countryProgress = (ProgressBar) findViewById(R.id.rates_country_progress);

        // The adapters must exist before updateRatesVisibility, which reads them.
        callRatesAdapter = new RatesAdapter(this);
        callRatesList.setAdapter(callRatesAdapter);
        smsRatesAdapter = new RatesAdapter(this);
        smsRatesList.setAdapter(smsRatesAdapter);
        updateRatesVisibility();
        webPaymentsRow.setOnClickListener(new RechargeButtonListener(this));
        getMoreRow.setOnClickListener(new RechargeSubmitListener(this));
        (new RechargeAmountListRequest(billingHelper.activity, billingHelper.activity)).execute();

        // loadRates calls fetch on ratesLoader, so the fetcher and its listener must be set before
        // any loadRates call.
        RatesListener listener = new RechargeRatesListener(this);
        ratesLoader = new RatesFetcher(this);
        ratesLoader.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bonus section is hidden on every resume, whatever bonus data has arrived.
        bonusSection.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unbinding only when finishing keeps the connection across ordinary pause and resume; the
        // catch absorbs the exception unbindService throws when the connection is not bound.
        if (isFinishing() && billingHelper != null) {
            try {
                if (billingHelper.billingService != null) {
                    billingHelper.activity.unbindService(billingHelper.serviceConnection);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void openBonusActivity(Context c) {
        c.startActivity(new Intent(c, BonusGetActivity.class));
    }

    /**
     * Each heading shows only when its adapter has items, so a country with call rates but no SMS
     * rates shows only the call heading.
     */
    final void updateRatesVisibility() {
        if (callRatesAdapter.isEmpty()) {
            callRatesText.setVisibility(View.GONE);
        } else {
            callRatesText.setVisibility(View.VISIBLE);
        }
        if (smsRatesAdapter.isEmpty()) {
            smsRatesText.setVisibility(View.GONE);
        } else {
            smsRatesText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (billing != null) {
            // The billing callback is attached only between onStart and onStop.
            billing.setListener(serviceListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (billing != null) {
            billing.clearListener();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (balanceManager != null) {
            // Unregistering keeps the provider from holding this activity; nulling the field makes
            // a repeat a no-op.
            balanceManager.removeListener(balanceListener);
            balanceManager = null;
        }
        if (billing != null) {
            billing.releaseListener();
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result = null;
        // Ids 1 to 3 each map to one warning dialog and any other id returns null; id 1 formats
        // targetName into both texts.
        switch (id) {
            case 1:
                result = buildAlertDialog(getString(R.string.billing_cannot_connect_title, targetName), getString(R.string.billing_cannot_connect_message, targetName));
                break;
            case 2:
                result = buildAlertDialog(getString(R.string.billing_not_supported_title), getString(R.string.billing_not_supported_message));
                break;
            case 3:
                result = buildAlertDialog(getString(R.string.billing_not_supported_title), getString(R.string.regstate_default_error));
                break;
        }
        return result;
    }

    private Dialog buildAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A null title leaves the dialog untitled; the message is always set.
        if (title != null) {
            builder.setTitle(title);
        }
        // Not cancelable, so only the OK button, handled by RechargeDialogDismissListener, closes
        // it.
        builder.setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new RechargeDialogDismissListener(this));
        return builder.create();

    }

    /**
     * Linear search for the first entry containing "[CODE]" with the code upper-cased, so "pl"
     * matches "[PL]". It returns 0 both for an empty code and for no match, so a miss looks the
     * same as a hit on entry 0.
     */
    private int findCountryIndex(String code) {
        if (!code.equals("")) {
            for (int i = 0; i < countryAdapter.getCount(); ++i) {
                String item = countryAdapter.getItem(i).toString();
                if (item.contains("[" + code.toUpperCase() + "]")) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only results for request code 1001 that carry data are handled; the extras hold the
        // purchase JSON and its signature.
        if (requestCode == 1001 && data != null) {
            final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Results other than RESULT_OK are ignored.
            if (resultCode == RESULT_OK) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(purchaseData);
                    // A missing purchaseToken or data that is not JSON throws here, and the catch
                    // then skips both the background thread and the consume call.
                    final String purchaseToken = jo.getString("purchaseToken");
                    String purchaseJson = data.getStringExtra("INAPP_PURCHASE_DATA");
                    // The purchase JSON and signature go to PurchaseRunnable on a new thread, and
                    // consumption is requested right after without waiting for that thread.
                    new Thread(new PurchaseRunnable(this, purchaseJson, signature)).start();
                    billingHelper.consumePurchase(purchaseToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    final List finalizeTransactions(String signedData, String signature) {
        List notifyIds = new ArrayList();
        FinalizePaymentRequest action = new FinalizePaymentRequest(this, (byte) 0);
        action.getAction().setParams(new String[]{signedData, signature});
        // Returns its result directly, so this method waits for the server and should not run on
        // the UI thread.
        HttpActionResult result = action.executeSync();
        String[] results = null;
        // The balance is refreshed on an OK status with results and on any other status, but not
        // when an OK status carries null results.
        if (ResultStatus.OK.equals(result.status)) {
            results = result.results;
            if (results != null) {
                balanceManager.refresh(BalanceConstants.AFTER_PAYMENT);
                // A JSONException ends the loop; ids collected before it are still returned.
                try {
                    for (String resultStr : results) {
                        JSONObject resultJson = new JSONObject(resultStr);
                        String status = resultJson.getString("status");
                        String notificationId = resultJson.getString("notificationId");
                        String orderId = resultJson.getString("orderId");
                        if ("0".equals(status)) {
                            notifyIds.add(notificationId);
                            String.format("BillingService.FinalizeTransaction OK, will send notification to Google Checkout for product orderId:%s, notificationId:%s", orderId, notificationId);
                            Log.debug();
                        } else {
                            String.format("BillingService.FinalizeTransaction FAIL, product will not notify orderId:%s, notificationId:%s status:%s reason:%s", orderId, notificationId, status, resultJson.getString("message"));
                            Log.debug();
                        }
                    }
                } catch (JSONException e) {
                    Log.warn("BillingService: problem with parsing response", e);
                }
            }
        } else {
            balanceManager.refresh(BalanceConstants.AFTER_PAYMENT);
            Log.info("BillingService.FinalizeTransaction FAILED", result.exception);
        }
        return notifyIds;
    }
}
