/*
 * Turns one call into a list row view, reusing convertView when it is non-null.
 */
package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;

interface EntryRenderer
{
	View render(SipCall call, View convertView);
}
