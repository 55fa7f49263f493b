/*
 * ListView adapter over a calls array that callers assign straight to the calls field. getView
 * inflates a row only when no recycled view is given, keeps a CallEntryViewHolder in the row's
 * tag, and hands binding to one CallEntryRenderer backed by this adapter's CallsAvatarCache. That
 * cache reads contactsManager, activity and handler from here to load missing avatars.
 */
package unique.packagename.dialer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.AudioRouting;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallHandler;

import unique.packagename.contacts.AvatarLoader;

final class CallsListAdapter extends BaseAdapter {

	/**
	 * Field initialisers run before the constructor body, so the renderer built there gets a
	 * non-null cache.
	 */
	private final CallsAvatarCache avatarCache = new CallsAvatarCache(this);
    private LayoutInflater inflater;
    private SipCallHandler sipService;
    private AudioRouting sipAccount;
    private final CallEntryRenderer renderer;
    SipCall[] calls;

    AvatarLoader contactsManager;
    Activity activity;
    Handler handler;
    

    public CallsListAdapter(Context context, SipCallHandler sipService, AudioRouting sipAccount,
            AvatarLoader thumbnails, Activity activity, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.sipService = sipService;
        this.sipAccount = sipAccount;
        this.contactsManager = thumbnails;
        this.activity = activity;
        this.handler = handler;
        this.renderer = new CallEntryRenderer(context, this.sipService, this.sipAccount, this.avatarCache);
    }

    @Override
    public final int getCount() {
        // A null array counts as an empty list.
        return (this.calls != null) ? this.calls.length : 0;
    }

    @Override
    public final Object getItem(final int position) {
        // No bounds or null check: valid only for positions below getCount.
        return this.calls[position];
    }

    @Override
    public final long getItemId(final int position) {
        // Every row reports id 0, so item ids do not tell calls apart.
        return 0;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View rowView = convertView;
        CallEntryViewHolder viewHolder;
        if (convertView == null) {
            rowView = this.inflater.inflate(R.layout.new_calling_calls_list_entry, null);
            viewHolder = new CallEntryViewHolder();
            rowView.setTag(viewHolder);
        } else {
            // The tag is set only at inflation above, so the cast holds as long as rows come only
            // from this method.
            viewHolder = (CallEntryViewHolder) rowView.getTag();
        }

        SipCall call = this.calls[position];
        this.renderer.bindEntry(call, rowView, viewHolder);
        return rowView;
    }
}
