/*
 * Renders a conference row for TopCallsAdapter. It reuses a recycled row together with its
 * ConferenceViewHolder and creates the inner member list and its adapter once per row. On each
 * render it points that adapter at the new conference and refreshes it.
 */
package unique.packagename.dialer;

import android.view.View;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.Conference;
import com.jalvatra.sip.SipCall;

import unique.packagename.widget.LinearListView;

final class ConferenceEntryRenderer implements EntryRenderer
{
	final TopCallsAdapter adapter;

	ConferenceEntryRenderer(TopCallsAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final View render(SipCall call, View convertView)
	{
		View view;
		ConferenceViewHolder holder;

		if (convertView == null)
		{
			view = adapter.inflater.inflate(R.layout.new_calling_top_calls_conference_call_entry, null);
			holder = new ConferenceViewHolder(this);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ConferenceViewHolder) view.getTag();
		}

		// The call must be a Conference; TopCallsAdapter picks this renderer when isLocal() is
		// true.
		Conference conference = (Conference) call;
		if (holder.list == null)
		{
			holder.list = (LinearListView) view.findViewById(R.id.conference_calls_list);
			holder.adapter = new ConferenceListAdapter(this);
			holder.list.setAdapter(holder.adapter);
		}

		holder.adapter.conference = conference;
		holder.adapter.notifyDataSetChanged();

		return view;
	}

}
