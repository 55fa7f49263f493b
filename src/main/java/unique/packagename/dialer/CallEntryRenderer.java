/*
 * Binds a SipCall to a call-list row: a status string from the call id, the contact name for the
 * display name, the avatar, and the button panel for the call. View lookups are kept in the
 * supplied CallEntryViewHolder, so a recycled row skips findViewById after its first bind. The
 * default loadAvatar reads a MemoryBitmapCache; subclasses may replace it.
 */
package unique.packagename.dialer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.AudioRouting;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallHandler;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.contacts.MemoryBitmapCache;
import unique.packagename.features.avatar2.AvatarBinderFactory;

class CallEntryRenderer {

	private Context context;
	private MemoryBitmapCache contacts;
	private SipCallHandler sipService;
	private AudioRouting sipAccount;
	
	public CallEntryRenderer(Context context, SipCallHandler sipService, AudioRouting sipAccount, MemoryBitmapCache contacts) {
		this.context = context;
		this.contacts = contacts;
		this.sipService = sipService;
		this.sipAccount = sipAccount;
	}
	
	public final void bindEntry(SipCall call, View view, CallEntryViewHolder holder) {
		// Each lookup runs only while the holder field is null, so the holder must belong to this
		// view.
		if (holder.statusText == null) {
			holder.statusText = (TextView) view.findViewById(R.id.call_status);
		}
		
		// Ids 1, 2, 3 and 5 set a status string; any other id leaves the previous text in place
		// and only logs.
		switch (call.getId()) {
        case 1:
            holder.statusText.setText(R.string.call_state_incoming);
            break;
        case 2:
            holder.statusText.setText(R.string.call_state_dialing);
            break;
        case 3:
            // For id 3, isVideoEnabled true shows the incoming string and false the outgoing one.
            if (call.isVideoEnabled()) {
            	holder.statusText.setText(R.string.call_state_incoming);
            } else {
            	holder.statusText.setText(R.string.call_state_outgoing);
            }
            break;
        case 5:
            // A positive state shows failed; zero or negative shows disconnected.
            if (call.getState() > 0) {
            	holder.statusText.setText(R.string.call_state_failed);
            } else {
            	holder.statusText.setText(R.string.call_state_disconnected);
            }
            break;
        default:
            new StringBuilder("ContentViewCallsList updateCallStatus: unsupported status: ").append(call);
            Log.warn();
            break;
        }
		
		if (holder.uriText == null) {
			holder.uriText = (TextView) view.findViewById(R.id.call_uri);
		}
		holder.uriText.setText(VippieApplication.getContactName(call.getUri2().displayName));
        
        if (holder.avatar == null) {
        	holder.avatar = (ImageView) view.findViewById(R.id.call_avatar);
        }
        loadAvatar(call.getUri2().displayName, holder);
        
        if (holder.calls == null) {
        	// Built once per row and reused; it picks which panel's buttons show for each call.
        	holder.calls = new CallOperationsHolder(view, this.sipService, this.sipAccount);
        }
        holder.calls.updateOperations(call);
	}

	protected void loadAvatar(String uri, CallEntryViewHolder holder) {
		// The cache is read without a null check, so a renderer built with a null cache must
		// override this method.
		Bitmap cachedAvatar = this.contacts.get(uri);
        AvatarBinderFactory.create().setAvatar(holder.avatar, cachedAvatar);
	}
	
}
