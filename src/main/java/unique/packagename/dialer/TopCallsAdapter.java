/*
 * Lists every call except the active one. Conference calls (isLocal() true) are drawn by the
 * conference renderer and all others by the sip call renderer. The renderers and CallAvatarCache
 * reach back into this adapter for its inflater, avatar cache, contactsManager, activity and
 * handler.
 */
package unique.packagename.dialer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallHandler;

import unique.packagename.contacts.AvatarLoader;

public final class TopCallsAdapter extends BaseAdapter
{
	SipCall activeCall;
	SipCall[] calls;

	final CallAvatarCache avatarCache = new CallAvatarCache(this);
	final EntryRenderer sipCallRenderer = new SipCallEntryRenderer(this);

	private final EntryRenderer conferenceRenderer = new ConferenceEntryRenderer(this);

	LayoutInflater inflater;
	private SipCallHandler callService;
	private com.jalvatra.sip.AudioRouting audioRouting;
	AvatarLoader contactsManager;
	Activity activity;
	Handler handler;
	private Context context;

	public TopCallsAdapter(Context context, SipCallHandler callService, com.jalvatra.sip.AudioRouting audioRouting, AvatarLoader contactsManager, Activity activity, Handler handler)
	{
		this.inflater = LayoutInflater.from(context);
		this.callService = callService;
		this.audioRouting = audioRouting;
		this.contactsManager = contactsManager;
		this.activity = activity;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public final int getCount()
	{
		if (calls == null || calls.length == 0)
			return 0;
		// One slot is left out for the active call, so three calls give a count of 2.
		return calls.length - 1;
	}

	@Override
	public final Object getItem(int position)
	{
		// the active call is shown elsewhere, so it is skipped here
		int index = position;
		// Once the active call is found at or before position, later items shift by one. Example:
		// with calls [A, B, C] and B active, position 0 maps to A and position 1 maps to C.
		for (int i = 0; i <= position; i++)
			if (calls[i] == activeCall)
				index = position + 1;
		return calls[index];
	}

	@Override
	public final long getItemId(int position)
	{
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		SipCall call = (SipCall) getItem(position);
		EntryRenderer renderer = call.isLocal() ? conferenceRenderer : sipCallRenderer;
		return renderer.render(call, convertView);
	}
}
