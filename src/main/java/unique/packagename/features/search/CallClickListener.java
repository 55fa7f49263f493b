/*
 * Starts a call to the SIP user and host given at construction, building the URI with
 * SipUri.obtain and passing mode 1 to VippieApplication.callWithMode; VideoCallClickListener does
 * the same with mode 2.
 */
package unique.packagename.features.search;

import android.view.View;

import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

final class CallClickListener implements View.OnClickListener
{
	final UserAddActivity activity;
	final String sipHost;
	final String sipUser;
	
	CallClickListener(final UserAddActivity activity, final String sipUser, final String sipHost) {
		this.activity = activity;
		this.sipUser = sipUser;
		this.sipHost = sipHost;
	}
	
	public final void onClick(final View view) {
		new StringBuilder("Call na :").append(this.sipUser).append(" ").append(this.sipHost);
		Log.debug();
		VippieApplication.callWithMode(this.activity.context, SipUri.obtain(this.sipUser, "", this.sipHost, ""), 1);
	}
}
