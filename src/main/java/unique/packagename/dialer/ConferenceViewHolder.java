/*
 * Per-row cache for a conference entry: the inner list and its adapter stay null until the first
 * render creates them.
 */
package unique.packagename.dialer;

import unique.packagename.widget.LinearListView;

final class ConferenceViewHolder
{
	public LinearListView list;
	public ConferenceListAdapter adapter;
	final ConferenceEntryRenderer renderer;

	ConferenceViewHolder(ConferenceEntryRenderer renderer)
	{
		this.renderer = renderer;
	}
}
