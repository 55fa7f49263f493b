/*
 * Account screen that shows the current balance, a bonus list and rows leading to numbers, plans,
 * rates, offers, web payments and more credit. onCreate binds the views, gives each row its own
 * click listener and registers balanceListener with the application's balance provider. That
 * listener posts updates to handler, which ends in showBalance and updateBonusList on the UI
 * thread. onStart and onStop attach and detach the billing callback, and onDestroy unregisters
 * from the balance provider. onCreateDialog builds warning dialogs for billing problems when they
 * are requested.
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
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.text.DecimalFormat;
import java.util.concurrent.CopyOnWriteArrayList;

import unique.packagename.VippieActionBarActivity;
import unique.packagename.VippieApplication;
import unique.packagename.d.ListenerHolder;
import unique.packagename.features.balance.Balance;
import unique.packagename.features.balance.BalanceProvider;
import unique.packagename.features.balance.bonus.BonusGetActivity;
import unique.packagename.features.balance.bonus.BonusItem;
import unique.packagename.widget.LinearListView;

/**
 * Screen that displays account state and available resources
 */
public class AccountFragmentActivity extends VippieActionBarActivity {

	private static final DecimalFormat integerFormat = new DecimalFormat("0");//0
	private static final DecimalFormat decimalFormat = new DecimalFormat("0.00");//0.00

	// headers
	private LinearListView rechargeList;
	private LinearLayout webPaymentsRow;
	private LinearLayout getMoreRow;

	private LinearLayout bonusSection;
    LinearLayout bonusItemsSection;
	TextView bonusEmptyText;

	// data
	private TextView balanceText;
	private BalanceProvider balanceManager;

	private LinearLayout plansRow;
	private LinearLayout numbersRow;
	private LinearLayout ratesRow;
	private LinearLayout transferRow;

	private TextView offersText;

	// actions
	private AccountFragmentCallback serviceListener = new AccountFragmentCallback(this, (byte) 0);
	Context activityContext;
	private ListenerHolder billing;

	private String targetName;
	private View topBar;

	// handler for UI
	Handler handler = new Handler();
	/**
	 * Registered in onCreate and removed in onDestroy; it forwards balance and bonus changes
	 * through handler.
	 */
	private unique.packagename.features.balance.BalanceListener balanceListener = new BalanceListener(this);

	/**
	 * Rebuilds the bonus rows from scratch: old rows are removed first, so repeated calls never
	 * duplicate entries. Every element must be a BonusItem or the loop's cast fails. The
	 * empty-state text shows only when the list has no elements, so an empty list leaves just that
	 * text in the section.
	 */
	static void updateBonusList(AccountFragmentActivity activity, CopyOnWriteArrayList list) {
		activity.bonusItemsSection.removeAllViews();
		LayoutInflater inflater = activity.getLayoutInflater();
		for (BonusItem bonus : (CopyOnWriteArrayList<BonusItem>) list) {
			// Inflated without a parent, so the row root's layout attributes from XML are not
			// applied; addView below gives it default parameters.
			View row = inflater.inflate(R.layout.bonus_list_row, null);
			TextView desc = (TextView) row.findViewById(R.id.bonus_min_desc);
			TextView left = (TextView) row.findViewById(R.id.bonus_min_left);
			desc.setText(bonus.type);
			// account_left is a format string; the bonus minimum is inserted as text, e.g. a
			// minimum of 30 fills the placeholder with "30".
			left.setText(String.format(activity.getString(R.string.account_left), String.valueOf(bonus.minimum)));
			activity.bonusItemsSection.addView(row);
		}
		if (list.size() > 0) {
			activity.bonusEmptyText.setVisibility(View.GONE);
		} else {
			activity.bonusEmptyText.setVisibility(View.VISIBLE);
		}
	}

	static void openTopUpPopUp(AccountFragmentActivity activity) {
		activity.startActivity(new Intent(activity, TopUpPopUp.class));
	}

	/**
	 * Only sets the text, so callers must already be on the UI thread.
	 */
	final void showBalance(String text) {
		balanceText.setText(text);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_list);
        activityContext = this;
		//layout elements
		//top bar
		topBar = findViewById(R.id.top_bar);
		topBar.setVisibility(View.GONE);

		rechargeList = (LinearListView) findViewById(R.id.recharge_list);
		webPaymentsRow = (LinearLayout) findViewById(R.id.row_web_payments);
		getMoreRow = (LinearLayout) findViewById(R.id.row_get_more);

		bonusSection = (LinearLayout) findViewById(R.id.bonus_section);
        bonusItemsSection = (LinearLayout) findViewById(R.id.bonus_items_section);
        bonusEmptyText = (TextView) findViewById(R.id.bonus_empty_text);
		//balance
		balanceText = (TextView) findViewById(R.id.recharge_balance);
		// The provider may be null; then no listener is registered and the balance view keeps
		// whatever text the layout gives it.
		balanceManager = VippieApplication.getFeatures().getBalance();
		String balance = null;
		if (balanceManager != null) {
			// Registering before reading the current balance means a change that arrives after the
			// read is still delivered through the listener.
			balanceManager.addListener(balanceListener);
			Balance b = balanceManager.getBalance();
			if (b != null) {
				balance = b.text;
			}
		}
		// A balance whose text is null is skipped the same way as a missing provider or balance.
		if (balance != null) {
			showBalance(balance);
		}

		plansRow = (LinearLayout) findViewById(R.id.row_plans);
		numbersRow = (LinearLayout) findViewById(R.id.row_numbers);
		ratesRow = (LinearLayout) findViewById(R.id.row_rates);
		transferRow = (LinearLayout) findViewById(R.id.row_transfer);

		offersText = (TextView) findViewById(R.id.offers);

		//actions (recharge part)

		numbersRow.setVisibility(View.VISIBLE);
		numbersRow.setOnClickListener(new AccountDidClickListener(this));

		//actions (account part)
		plansRow.setVisibility(View.VISIBLE);
		plansRow.setOnClickListener(new AccountPlansClickListener(this));
		//rates
		ratesRow.setOnClickListener(new AccountRatesClickListener(this));


		transferRow.setVisibility(View.GONE);

		offersText.setVisibility(View.VISIBLE);
		offersText.setOnClickListener(new AccountRechargeClickListener(this));

		webPaymentsRow.setOnClickListener(new AccountClickListener(this));
		getMoreRow.setOnClickListener(new AccountContextClickListener(this));

	}

	@Override
	public void onResume() {
		super.onResume();
		// The bonus section is hidden on every resume, so rows built by updateBonusList stay out
		// of view while the section is gone.
		bonusSection.setVisibility(View.GONE);
	}

	public static void openBonusActivity(Context c) {
		c.startActivity(new Intent(c, BonusGetActivity.class));
	}

	@Override
	public void onStart() {
		super.onStart();
		// The billing callback is attached only between onStart and onStop, so it gets events only
		// while the screen is visible.
		if (billing != null) {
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
		// Unregistering keeps the provider from holding this activity and posting into destroyed
		// views; nulling the field makes a repeat of this block a no-op.
		if (balanceManager != null) {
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
		// Ids 1 to 3 each map to one warning dialog; any other id returns null. Id 1 formats
		// targetName into both its title and its message.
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
		// A null title leaves the dialog untitled; the message is set in every case.
		if (title != null) {
			builder.setTitle(title);
		}
		// Not cancelable, so back presses and outside taps do not close it; only the OK button,
		// handled by AccountDialogDismissListener.
		builder.setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new AccountDialogDismissListener(this));
		return builder.create();

	}

	@Override
	public final String getScreenTitle() {
		return getString(R.string.account_title);
	}
}
