/*
 * Shows a list dialog that offers a VoIP call or a call-thru call to the number passed in
 * EXTRA_NUMBER, and finishes at once if that extra is missing. The title is a fixed label for 181
 * and 123, or the resolved display name otherwise. Choosing VoIP marks a call as pending and dials
 * the parsed SIP URI. Choosing call-thru dials the configured call-thru number, a comma, then the
 * target number. The activity finishes whenever it stops.
 */
package unique.packagename.dialer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import unique.packagename.BaseCallmodeActivity;
import unique.packagename.VippieApplication;
import unique.packagename.settings.SettingsManager;

/**
 * Lets the user choose between a VoIP call and a call-thru call for a number.
 */
public class CallTypeChooseActivity extends BaseCallmodeActivity {
	
	private String number;

	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Intent intent = getIntent();
		// Get number from intent extras
		number = intent.getStringExtra("EXTRA_NUMBER");

		if (number == null) {
			finish();
			
		} else {			
			// Clean up input 
			number = number.replace("sip:", "");
			
			setContentView(R.layout.native_callmode_dialog);

			titleView = (TextView) findViewById(R.id.dialog_title);

			Contact contact = VippieApplication.getContactsProvider()
					.getContactByNumber(number, false);

			// These checks see the number after the sip: prefix has been removed, so sip:181 also
			// gets the CSR title.
			if (number.equals("181")) {
				titleView.setText("CSR");
				
			} else if (number.equals("123")) {
				titleView.setText("Top up");
				
			} else {
				titleView.setText(VippieApplication.resolveDisplayName(contact, number));
			}

			final String[] items = new String[] {
					getString(R.string.call_voip), getString(R.string.call_thru)};

			final ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, items);

			setListAdapter(aa);
		}
	}
	
    @Override
    public void onStop() {
    	super.onStop();
    	// Finishing on stop means the chooser does not come back once the user leaves it.
    	finish();
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
		switch (position) {
			// Positions follow the items array: 0 is the VoIP entry and 1 is the call-thru entry.
			case 0:
				// The parsed URI is recycled only after handleDialAction returns.
				final SipUri uri = SipUri.parse(number);
				
				// Mark call as pending.
				VippieApplication.markCallPending();
				
				// Dial.
				VippieApplication.handleDialAction(this, uri, 1);
				
				// Recycle.
				uri.recycle();
	
				break;
			case 1: {
				number = number.replace("sip:", "");
				// get PSTN number to call-thru to
				final String placeholder = SettingsManager.getInstance().preferences
						.get("settings_key_callthru_number").value;

				Log.debug();
				// A null or empty call-thru setting only shows a toast. Nothing is dialed, and the
				// dialog stays open.
				if (placeholder == null || placeholder.equals("") ) {
					// show error indicating missing call-thru number
					Context ctx = getApplicationContext();

					Toast.makeText(ctx, ctx.getString(R.string.error_configure_call_thru),
							Toast.LENGTH_LONG).show();
				} else {
					// call-thru
					VippieApplication.setPlaceholderNumber(placeholder);
					// With the call-thru number 5550 and the target 48123, the dialed string is
					// 5550,48123.
					VippieApplication.callNumber(String.format(
							"%s,%s", placeholder, number));
				}

				break;
			}
		}
    }	
}
