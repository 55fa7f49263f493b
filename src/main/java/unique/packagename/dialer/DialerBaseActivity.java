/*
 * Base fragment for the dialer screen. It inflates the dialer layout, keeps the shared SIP account
 * and ties two listeners to the lifecycle: the registration listener from create to destroy, and
 * the conference listener from resume to pause. onViewCreated decides from the host activity's
 * intent whether a number is being picked. callNumber then sends a number to an emergency call, a
 * direct SIP call or the calling screen.
 */
package unique.packagename.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.ConferenceListener;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipAccountListener;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.VippieFragment;
import unique.packagename.settings.SettingsManager;
import unique.packagename.sip.MediaHandler;

public abstract class DialerBaseActivity extends VippieFragment {
    SipAccount account;
    private SipAccountListener registrationListener;
    private ConferenceListener sipStateListener;
    private boolean pickNumberMode;

    /**
     * The listeners are built once per instance, so the same objects that were added can be
     * removed later.
     */
    public DialerBaseActivity() {
        registrationListener = new DialerRegistrationListener(this);
        sipStateListener = new DialerSipStateListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.dialer, viewgroup, false);
        return view;
    }

    @Override	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = VippieApplication.getSipService();
        account.addListener(registrationListener);
    }
    
    
    @Override	
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
    	Intent intent = getActivity().getIntent();
        // With no action the previous mode is kept; any other action clears it.
        if (intent.getAction() != null) {
            pickNumberMode = false;
            if (intent.getAction().equals("ACTION_GET_NUMBER")) {
            	Log.info();
                pickNumberMode = true;
            }
        }

    	super.onViewCreated(view,savedInstanceState);
    	
    }

	@Override	
    public void onResume() {
		
    	super.onResume();
        // Added here and removed in onPause, so the conference hooks fire only while the fragment
        // is resumed.
        account.getConferenceHandler().addConferenceListener(sipStateListener);
    }

	@Override	
    public void onPause() {
    	
    	super.onPause();
        
    	account.getConferenceHandler().removeConferenceListener(sipStateListener);
        
    }

    @Override
	public void onStop() {
		super.onStop();
	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
        account.removeListener(registrationListener);
    	
    }	
    
    protected static void onAccountRegistered() {
    }

    protected static void onAccountRegistering() {
    }

    protected static void onAccountUnregistered() {
    }

    protected static void onCallFailed() {
    }

    protected static void onSipConnected() {
    }

    protected static void onSipDisconnected() {
    }

    protected static void onSipError() {
    }
    
    public  void nop(View v) {
    }
    
    
    // Calls the number, or hands it to the calling screen when a number is being picked
    protected final void callNumber(String number) {
        // Emergency numbers skip both pick mode and SIP and go to VippieApplication.callNumber.
        if (EmergencyNumbers.isEmergencyNumber(number))
            VippieApplication.callNumber(number);
        else
	
        	{
				StringBuilder builder = new StringBuilder("Call thru state: ");
				SettingsManager.getCallThruState();
				builder.append(false);
				Log.debug();
				if (!pickNumberMode) {
				    SettingsManager.getCallThruState();
				    SipUri suri = SipUri.parse(number);
				    // The SIP user part is "int" followed by the normalized number, with the raw
				    // number passed as the third argument.
				    SipUri callNum = SipUri.obtain("int"+MediaHandler.normalizeNumber(number),"",number,"");
				    getActivity();
				    VippieApplication.callDirect(callNum);
				}
				
				
				else {
					SettingsManager.getCallThruState();
				    Log.info();
				    // Cleared first, so the next call takes the normal route unless a new pick
				    // intent arrives.
				    pickNumberMode = false;
				    Intent intent = new Intent(getActivity(), NewCallingActivity.class);
				    intent.setAction("ACTION_GET_NUMBER");
				    // Runs once: the extra is added only for a non-null, non-empty number.
				    do {
				        if (number == null || number.length() <= 0)
				            break;
				        intent.putExtra("NUMBER", number);
				        break;
				    } while (true);
				    intent.setFlags(131072);
				    startActivity(intent);
				    
				}
        	}
    }
}
