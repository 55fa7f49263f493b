package unique.packagename.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalvatra.sip.SipUri;

import unique.packagename.VippieApplication;
import unique.packagename.sip.MediaHandler;

/**
 * Passes the launch intent's content on, and dials the address of a VIEW intent ("tel:123" as
 * "int123", "sip:123@host") set as pendingUri when message 7 reaches the handler.
 */
public final class IntentCopier {

	final Context context;
	public String pendingUri;
	public final Handler handler = new ViewUriHandler(this);

	public IntentCopier(Context context) {
		this.context = context;
	}

	/**
	 * Action, data, type and extras.
	 */
	public static void copy(Intent from, Intent to) {
		to.setAction(from.getAction());
		to.setDataAndType(from.getData(), from.getType());
		if (from.getExtras() != null) {
			to.putExtras(from.getExtras());
		}
	}

	public static boolean isViewAction(String action) {
		return Intent.ACTION_VIEW.equals(action);
	}

	final void dialPendingUri() {
		String address = pendingUri.substring(pendingUri.indexOf(':') + 1);
		// a phone number is dialled in the form the dial pad gives a typed one; a sip: user stays
		if (pendingUri.startsWith("tel:")) {
			address = "int" + MediaHandler.formatNumber(address);
		}
		VippieApplication.handleDialAction(context, SipUri.parse("sip:" + address), 0);
	}

	static final class ViewUriHandler extends Handler {
		final IntentCopier owner;

		ViewUriHandler(IntentCopier owner) {
			this.owner = owner;
		}

		@Override
		public final void handleMessage(Message msg) {
			if (msg.what == 7 && owner.pendingUri != null) {
				owner.dialPendingUri();
			}
		}
	}
}
