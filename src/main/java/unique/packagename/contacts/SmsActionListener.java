/*
 * Click handler for a contact row's message button: it opens messaging for the SipUri captured
 * when the row was bound, passed on as a Uri.
 */
package unique.packagename.contacts;

import android.content.Context;
import android.view.View;

import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;
import com.jalvatra.util.Uri;

import unique.packagename.VippieApplication;

final class SmsActionListener implements View.OnClickListener {
  final ContactListItem owner;

  final Context context;

  final SipUri uri;

  SmsActionListener(final ContactListItem owner, final Context context, final SipUri uri) {
    this.owner = owner;
    this.context = context;
    this.uri = uri;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  public final void onClick(final View v) {
    Log.debug();
    VippieApplication.openMessages(context, (Uri) uri);
  }
}
