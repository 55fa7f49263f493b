/*
 * Shows a two-choice dialog for calling the number passed in the "EXTRA_NUMBER" extra: one entry
 * for a native call and one named after the app. The title shows the display name
 * VippieApplication resolves for the number's contact. Leaving by Back or by being stopped clears
 * the application's pending number, and the activity finishes itself once stopped.
 */
package unique.packagename.dialer;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.SipUri;

import unique.packagename.BaseCallmodeActivity;
import unique.packagename.VippieApplication;
import unique.packagename.sip.MediaHandler;

public class NativeCallmodeActivity extends BaseCallmodeActivity {

    private String number;
    private TextView dialogTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        number = getIntent().getStringExtra("EXTRA_NUMBER");
        // Without a number there is nothing to offer, so the activity closes before any layout is
        // set.
        if (number == null) {
            finish();
            return;
        }

        setContentView(R.layout.native_callmode_dialog);
        dialogTitle = (TextView) findViewById(R.id.dialog_title);
        Contact contact = VippieApplication.getContactsProvider().getContactByNumber(number, false);
        dialogTitle.setText(VippieApplication.resolveDisplayName(contact, number));

        // Order matters: index 0 is the native entry and index 1 the app entry, matching the cases
        // in onListItemClick.
        String[] menuItems = new String[] { getString(R.string.native_callmode_dialog_native),
                getString(R.string.app_name) };

        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menuItems));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop keeps the chooser from coming back once the user has left it.
        finish();

        VippieApplication.clearPendingNumber();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        VippieApplication.clearPendingNumber();
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        switch (position) {
            case 0 :
                VippieApplication.callNumber(number);
                finish();
                break;
            case 1 :
                // The number is turned into a number URI, parsed, converted and given the app's
                // defaults before dialing; the SipUri is recycled after handleDialAction, and this
                // branch does not finish the activity itself.
                SipUri uri = VippieApplication.applyDefaults(VippieApplication.toSipUri(SipUri.parse(MediaHandler.toNumberUri(number))));
                VippieApplication.handleDialAction(this, uri, 1);
                uri.recycle();
                break;
        }
    }
}
