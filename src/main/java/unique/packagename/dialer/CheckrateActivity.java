package unique.packagename.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import unique.packagename.VippieActivity;
import unique.packagename.VippieApplication;
import unique.packagename.features.rate.RateListener;
import unique.packagename.features.rate.RateService;
import unique.packagename.settings.AppSettings;
import unique.packagename.widget.Button;

/**
 * Provide UI for rate checking.
 */
public class CheckrateActivity extends VippieActivity {

	/**
	 * Checking prefix.
	 * If not null, we should check it at activity load.
	 * Otherwise we need to show dialog for prefix input.
	 */
	String prefix;
	/**
	 * Button for checking rate.
	 */
	private Button checkButton;
	/**
	 * Button for dialog close.
	 */
	private Button cancelButton;
	/**
	 * Dialog title. 
	 */
	private TextView titleView;
	/**
	 * Prefix input field.
	 */
	EditText prefixField;
	/**
	 * Field for destination value output.
	 */
	TextView destinationView;
	/**
	 * Field for rate value output.
	 */
	TextView rateView;
	/**
	 * Field for duration value output.
	 */
	TextView durationView;
	/**
	 * Rate listener.
	 */
	private RateListener rateListener = new CheckrateResultListener(this);
	/**
	 * Rate provider.
	 */
	private RateService rateService;
	/**
	 * Thread handler.
	 */
	Handler handler = new CheckrateHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RateService rs = VippieApplication.getFeatures().getHistory();
		if(rs != null) {
			rateService = rs;
		}
		
		// Without a rate service, the activity finishes before any layout or listener is set up.
		// onDestroy checks for that null.
		if(rateService == null) {
			finish();
			
		} else {
			setContentView(R.layout.checkrate);
			final Intent intent = getIntent();
			prefix = intent.getStringExtra("EXTRA_PREFIX");
		
			titleView = (TextView) findViewById(R.id.checkrate_title);
			titleView.setText(R.string.checkrate_title);
			
			// components
			prefixField = (EditText) findViewById(R.id.checkrate_prefix);
			
			destinationView = (TextView) findViewById(R.id.checkrate_info_destination_value);
			rateView = (TextView) findViewById(R.id.checkrate_info_rate_value);
			durationView = (TextView) findViewById(R.id.checkrate_info_duration_value);
			checkButton = (Button) findViewById(R.id.checkrate_btn_checkrate);
			cancelButton = (Button) findViewById(R.id.checkrate_btn_cancel);
			
			checkButton.setOnClickListener(new CheckrateSubmitListener(this));
			cancelButton.setOnClickListener(new CheckrateCloseListener(this));
			
			// Registered before loadRate, so the result of an immediate check is not missed. It is
			// removed again in onDestroy.
			rateService.addListener(rateListener);
			
			// When a prefix was supplied, the input and check button are hidden and the rate is
			// requested at once.
			if (prefix != null) {
				prefixField.setVisibility(View.GONE);
				checkButton.setVisibility(View.GONE);
				loadRate();
			}		
		}		
	}
	
	@Override
	public void onDestroy() {	
		super.onDestroy();
		if(rateService != null) {
			rateService.removeListener(rateListener);
			rateService = null;
		}
	}	
	
	/**
	 * Checks rate and displays result.
	 */
	protected final void loadRate() {
		// A null or empty prefix does nothing. The output fields are cleared first, so values from
		// an earlier check are not shown next to a new request.
		if (prefix != null && prefix.length() != 0) {
			destinationView.setText(null);
			rateView.setText(null);
			durationView.setText(null);
			
			// Failures from the request are only logged. Results arrive through rateListener, not
			// from this call.
			try { 				
				AppSettings settings = VippieApplication.getSettings();
				RateService service = rateService;
				settings.getLogin();
				settings.getPassword();
				service.checkRate(prefix);							
			} catch (Exception e) {
				Log.info(e);
			}
		}
	}
	
	

}
