/*
 * Click handler that opens the owner's dialpad by calling toggleDialpad with true.
 */
package unique.packagename.dialer;

import android.view.View;

final class ShowPanelClickListener implements View.OnClickListener
{
	final ContentViewActiveCall owner;

	ShowPanelClickListener(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		ContentViewActiveCall.toggleDialpad(owner, true);
	}
}
