/*
 * Handles the message action for the SIP user and host given at construction. It builds a SipUri
 * from them and passes it with mode 2 to VippieApplication.handleDialAction, unlike the call
 * listeners, which go through callWithMode.
 */
package unique.packagename.features.search;

import android.content.Context;
import android.view.View;

import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;
import com.jalvatra.util.Uri;

import unique.packagename.VippieApplication;

final class SmsClickListener implements View.OnClickListener
{
	final UserAddActivity activity;
	final String sipHost;
	final String sipUser;
	
	SmsClickListener(final UserAddActivity activity, final String sipUser, final String sipHost) {
		this.activity = activity;
		this.sipUser = sipUser;
		this.sipHost = sipHost;
	}
	
	public final void onClick(final View view) {
		new StringBuilder("Sms na :").append(this.sipUser).append(" ").append(this.sipHost);
		Log.debug();
		VippieApplication.handleDialAction((Context) this.activity.context, (Uri) SipUri.obtain(this.sipUser, "", this.sipHost, ""), 2);
	}
}
