/*
 * Screen for viewing the account's numbers and ordering a new one. onCreate binds the layout and
 * spinners, wires the listeners, and hides both the numbers list and the buy form. Each onResume
 * asks the DidOfferProvider to fetch the owned numbers. Opening the buy form fetches the country
 * offers, loadAreas fetches the areas of an offer, and the selected period and area feed the order
 * dialog, whose OK button starts the purchase. The provider's worker threads report back through a
 * DidViewBridge built over this activity, and dialogs are shown only while started is true.
 */
package unique.packagename.features.did;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.rcs.tamaapp.R;

import java.util.ArrayList;
import java.util.TreeMap;

import unique.packagename.VippieActionBarActivity;
import unique.packagename.VippieApplication;
import unique.packagename.features.balance.BalanceConstants;
import unique.packagename.features.balance.CurrencyFormatter;
import unique.packagename.features.balance.BalanceProvider;
import unique.packagename.util.CountryResolver;
import unique.packagename.util.LoadingHelper;
import unique.packagename.widget.LinearListView;

public class DidActivity extends VippieActionBarActivity {

	/**
	 * Taken from the application's features in onCreate and used only to refresh the balance after
	 * a successful purchase.
	 */
	private BalanceProvider balanceProvider;
	
	/**
	 * Created in onCreate with a bridge over this activity. Its worker threads deliver their
	 * results back to this screen.
	 */
	DidOfferProvider offerProvider;
	Context context;
	LoadingHelper loader;
	DidSpinnerAdapter areaAdapter;
	CountrySpinnerAdapter countryAdapter;
	DurationSpinnerAdapter periodAdapter;
	/**
	 * Never set in this class. The edit menu action does nothing while it is null.
	 */
	DidNumberAdapter numbersAdapter;
	
	/**
	 * Drives both the visibility and the enabled state of the edit menu item in
	 * onPrepareOptionsMenu. It is not set in this class.
	 */
	boolean canEdit;
	
	Spinner areaSpinner;
	Spinner countrySpinner;
	Spinner periodSpinner;
	LinearListView numbersList;
	
	Handler handler = new Handler();

	private LinearLayout numbersSection;
	private LinearLayout buySection;
	private LinearLayout buyNewSection;
	private LinearLayout orderSection;
	private Button buyButton;
	private boolean busy = false;
	private int mode;

	/**
	 * True between onStart and onStop. Every dialog method checks it, so no dialog is built while
	 * the activity is stopped.
	 */
	boolean started;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.did_activity);
        context = this;
		loader = new LoadingHelper(this);
        
		buySection = (LinearLayout) findViewById(R.id.buy_section);
		
		countrySpinner = (Spinner) findViewById(R.id.country_spinner);
		areaSpinner = (Spinner) findViewById(R.id.area_spinner);
		periodSpinner = (Spinner) findViewById(R.id.period_spinner);
		orderSection = (LinearLayout) findViewById(R.id.order);
		numbersList = (LinearListView) findViewById(R.id.numbers_list);
		numbersSection = (LinearLayout) findViewById(R.id.numbers_section);
		buyNewSection = (LinearLayout) findViewById(R.id.buy_new_section);
		
		buyButton = (Button) findViewById(R.id.buy_show);
		
		// This runs before offerProvider exists. That works because the false branch starts no
		// fetch.
		setBuySectionVisible(false);
		setNumbersVisible(false);
		
        // The provider must exist before onResume, which calls refresh on it.
        offerProvider = new DidOfferProvider(context, new DidViewBridge(this));
        
        // Needs orderSection from findViewById above. Mode 1 starts the order section disabled.
        setMode(1);
        
        countrySpinner.setOnItemSelectedListener(new AreaSpinnerListener(this));
        areaSpinner.setOnItemSelectedListener(new CountrySpinnerListener(this));
        periodSpinner.setOnItemSelectedListener(new DurationSpinnerListener(this));
        
        orderSection.setOnClickListener(new RefreshClickListener(this));
        buyButton.setOnClickListener(new ShowBuySectionListener(this));
        
        this.balanceProvider = VippieApplication.getFeatures().getBalance();
	}
	
	/**
	 * Values other than 1 and 2 are stored but leave the order section's enabled state unchanged.
	 */
	final void setMode(int mode) {
		
		this.mode = mode;
		
		// the order section is only clickable in mode 2
		switch (this.mode) {
		case 1:
			this.orderSection.setEnabled(false);
			break;
		case 2:
			this.orderSection.setEnabled(true);
			break;
		default:
			break;
		}
		
	}

	/**
	 * A fresh adapter is set on every call, because DidSpinnerAdapter ignores data-set observers
	 * and cannot announce changes.
	 */
	final void showAreas(ArrayList areas) {
		this.areaAdapter = new DidSpinnerAdapter(this.context, areas);
		this.areaSpinner.setAdapter(this.areaAdapter);
	}

	final void showCountries(TreeMap countries) {
		this.countryAdapter = new CountrySpinnerAdapter(this.context, countries);
		this.countrySpinner.setAdapter(this.countryAdapter);
	}

	/**
	 * Offers three choices: remove goes to OfferAcceptListener and keep goes to
	 * OfferDeclineListener, both with the number, while cancel only closes the dialog. The message
	 * is filled with the app name and the phone number.
	 */
	final void showRemoveDialog(DidNumber number) {
		if (this.started) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name)
					.setMessage(String.format(getString(R.string.did_remove_msg),
					getString(R.string.app_name), number.phoneNumber))
					.setPositiveButton(R.string.did_remove, new OfferAcceptListener(this, number))
					.setNeutralButton(R.string.did_keep, new OfferDeclineListener(this, number))
					.setNegativeButton(R.string.button_cancel, new CancelDialogListener(this));
			builder.create().show();
		}
	}

	/**
	 * A null offer is ignored. Otherwise the areas are fetched on a new thread and come back
	 * through the provider's listener.
	 */
	final void loadAreas(DidOffer offer) {
		if (offer != null) {
			new FetchAreasThread(this.offerProvider, offer).start();
		}
	}

	final void showPeriods(TreeMap periods) {
		this.periodAdapter = new DurationSpinnerAdapter(this.context, periods);
		this.periodSpinner.setAdapter(this.periodAdapter);
	}

	final void showBuySuccessDialog(DidNumber number) {
		// The purchase was charged, so the shown balance is fetched again.
		balanceProvider.refresh(BalanceConstants.REFRESH);
		// The balance refresh above runs even while stopped. Only the dialog is skipped then.
		if (this.started) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name).setMessage(getString(R.string.did_buy_succes) + " " + number.phoneNumber)
					.setPositiveButton(R.string.button_ok, new ConfirmDialogListener(this));
			builder.create().show();
		}
	}

	final void showInsufficientFundsDialog() {
		if (this.started) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name).setMessage(getString(R.string.did_insufficient_funds))
					.setPositiveButton(R.string.button_ok, new NoOpDialogListener(this));
			builder.create().show();
		}
	}

	final void showProgress() {
		this.loader.show();
	}

	final void hideProgress() {
		this.loader.hide();
	}

	final void showNumberRemovedDialog() {
		if (this.started) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name).setMessage(getString(R.string.did_number_removed))
					.setPositiveButton(R.string.button_ok, new NumberRemovedDialogListener(this));
			builder.create().show();
		}
	}

	// asks for confirmation before ordering the selected period and area
	final void showOrderDialog() {
		if (this.started) {
			// The period spinner's selected item doubles as the DidOffer. If either spinner has no
			// selection, nothing is shown.
			DidOffer offer = (DidOffer) this.periodSpinner.getSelectedItem();
			AreaOffer area = (AreaOffer) this.areaSpinner.getSelectedItem();
			if (offer != null && area != null) {
				// offer.countryName is turned into a display name. months is boxed for
				// String.format, and price is formatted as currency.
				String country = new CountryResolver(this.context).getCountryName(offer.countryName);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.app_name)
						.setMessage(String.format(getString(R.string.did_order_msg),
						getString(R.string.app_name), country, area.name, Integer.valueOf(offer.months),
						CurrencyFormatter.formatAmount(offer.price)))
						.setPositiveButton(R.string.button_ok, new BuyClickListener(this, offer, area))
						.setNegativeButton(R.string.button_cancel, new CancelOrderListener(this));
				builder.create().show();
			}
		}
	}

	final void showBuySection() {
		setBuySectionVisible(true);
	}

	final void setNumbersVisible(boolean b) {
		if (b) {
			numbersSection.setVisibility(View.VISIBLE);
		} else {
			numbersSection.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The buy form and the buy-new prompt are mutually exclusive. Showing the form also starts
	 * loading the offers, so each opening fetches them again.
	 */
	final void setBuySectionVisible(boolean b) {
		if (b) {
			buySection.setVisibility(View.VISIBLE);
			buyNewSection.setVisibility(View.GONE);
			loadNumbers();
		} else {
			buySection.setVisibility(View.GONE);
			buyNewSection.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts the country-offer fetch. The null check covers calls made before onCreate has created
	 * the provider.
	 */
	final void loadNumbers() {
		if (this.offerProvider != null) {
			new FetchCountriesThread(this.offerProvider).start();			
		}
		
	}

    @Override
    public void onResume() 
    {
    	// Runs on each resume, so the owned numbers are fetched again whenever the screen returns
    	// to the front.
    	this.offerProvider.refresh();
    	super.onResume();
    }
    
	@Override
	public void onStop() {
		
		// The loader is dismissed and started is cleared before super.onStop. Results that arrive
		// later from worker threads then open no dialogs.
		this.loader.dismiss();
		this.started = false;
        super.onStop();
	}

	@Override	
	public void onStart() {
		this.started = true;
		super.onStart();
	}
	
	@Override
	public final String getScreenTitle() {
		return getString(R.string.did_title);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.did_buy, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
			case R.id.action_did_edit:
				if (this.numbersAdapter != null) {
					// Flips every row between normal and edit display. notifyDataSetChanged
					// redraws the rows so the edit icons appear or vanish.
					this.numbersAdapter.editMode = !this.numbersAdapter.editMode;
					this.numbersAdapter.notifyDataSetChanged();
				}
			break;
					
		
			default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_did_edit);
		if (item != null) {
			item.setVisible(this.canEdit);
			item.setEnabled(this.canEdit);
		}
		return super.onPrepareOptionsMenu(menu);
	}
}
