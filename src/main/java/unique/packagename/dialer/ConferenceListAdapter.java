/*
 * Lists the member calls of one Conference and draws each with TopCallsAdapter's sip call
 * renderer, so members look like top-level rows.
 */
package unique.packagename.dialer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvatra.sip.Conference;
import com.jalvatra.sip.AbstractSipCall;

final class ConferenceListAdapter extends BaseAdapter
{
	final ConferenceEntryRenderer renderer;
	Conference conference;

	ConferenceListAdapter(ConferenceEntryRenderer renderer)
	{
		this.renderer = renderer;
	}

	@Override
	public final int getCount()
	{
		// An unset conference counts as empty; getItem and getView dereference conference, so they
		// need it to be set.
		if (conference != null)
		{
			return conference.getCallCount();
		}
		return 0;
	}

	@Override
	public final Object getItem(int position)
	{
		return conference.getCall(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// Every id is 0, so item ids can't tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		AbstractSipCall call = conference.getCall(position);
		EntryRenderer sipRenderer = renderer.adapter.sipCallRenderer;
		return sipRenderer.render(call, convertView);
	}
}
