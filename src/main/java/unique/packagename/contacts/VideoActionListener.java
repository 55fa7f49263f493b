/*
 * Click handler for a contact row's video button: it places a call to the SipUri captured when the
 * row was bound, passing mode 2 where CallActionListener passes 1.
 */
package unique.packagename.contacts;

import android.content.Context;
import android.view.View;

import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

final class VideoActionListener implements View.OnClickListener {
  final ContactListItem owner;

  final Context context;

  final SipUri uri;

  VideoActionListener(final ContactListItem owner, final Context context, final SipUri uri) {
    this.owner = owner;
    this.context = context;
    this.uri = uri;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  public final void onClick(View v) {
    // start a video call
    Log.debug();
    VippieApplication.callWithMode(context, uri, 2);
  }

}
