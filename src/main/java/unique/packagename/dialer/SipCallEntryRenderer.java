/*
 * Renders one call row for TopCallsAdapter. It reuses a recycled row together with its
 * SipCallViewHolder, finds the avatar and name views once per row, and fills them from the call's
 * remote display name.
 */
package unique.packagename.dialer;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.SipCall;

import unique.packagename.VippieApplication;
import unique.packagename.features.avatar2.AvatarBinderFactory;

final class SipCallEntryRenderer implements EntryRenderer
{
	final TopCallsAdapter adapter;

	public SipCallEntryRenderer(TopCallsAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final View render(SipCall call, View convertView)
	{
		View view;
		SipCallViewHolder holder;
		if (convertView == null)
		{
			view = adapter.inflater.inflate(R.layout.new_calling_top_calls_sip_call_entry, null);
			holder = new SipCallViewHolder(this);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (SipCallViewHolder) view.getTag();
		}
		if (holder.avatar == null) holder.avatar = (ImageView) view.findViewById(R.id.call_avatar);

		String uri = call.getUri2().displayName;
		// This may be null before the avatar loads; CallAvatarCache then notifies the adapter,
		// which renders the row again with the bitmap.
		Bitmap cached = adapter.avatarCache.get(uri);
		AvatarBinderFactory.create().setAvatar(holder.avatar, cached);

		if (holder.name == null) holder.name = (TextView) view.findViewById(R.id.call_uri);

		String remoteName = call.getUri2().displayName;
		if (remoteName != null)
		{
			holder.name.setText(VippieApplication.getContactName(remoteName));
		}
		else
		{
			// A recycled row may still show another caller's name, so a missing display name
			// clears the text.
			holder.name.setText("");
		}

		return view;
	}
}
