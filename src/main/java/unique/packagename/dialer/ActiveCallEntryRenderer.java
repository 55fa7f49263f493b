/*
 * Renders one call entry for an active-call panel, reusing a single view holder across updates and
 * loading the avatar through the panel's avatar loader rather than a bitmap cache.
 */
package unique.packagename.dialer;

import android.content.Context;
import android.view.View;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.AudioRouting;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallHandler;
import com.jalvatra.util.Log;

final class ActiveCallEntryRenderer extends CallEntryRenderer {

    /**
     * Views found on the first bind stay in this holder and are reused on later binds, whatever
     * view is passed.
     */
    private CallEntryViewHolder holder = new CallEntryViewHolder();
	final ActiveCallPanel owner;

	public ActiveCallEntryRenderer(ActiveCallPanel owner, Context context, SipCallHandler sipService, AudioRouting sipAccount) {
		// No bitmap cache is given because loadAvatar is overridden here and the base version, the
		// only reader of it, is never called.
		super(context, sipService, sipAccount, null);
		this.owner = owner;
	}
	
    public final void updateEntry(SipCall call, View view) {
        super.bindEntry(call, view, this.holder);
    }
	
	@Override
	protected final void loadAvatar(String uri, CallEntryViewHolder holder) {
		try {
			// Sets the circular background first, then asks the panel's loader to fill the avatar
			// view for this uri.
			holder.avatar.setBackgroundDrawable(this.owner.activity.getResources().getDrawable(R.drawable.avatar_bg_circle));
			this.owner.contactsManager.load(uri, null, holder.avatar, this.owner.activity, this.owner.handler);
		} catch (Exception e) {
			new StringBuilder("ContentViewCallsList error loading avatar: ").append(e);
	        Log.warn();
		}
	}

}
