package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;

abstract class CallPanelBase
{
	private View[] views;

	com.jalvatra.sip.SipCallHandler sipHandler;
	com.jalvatra.sip.AudioRouting audioRouting;

	public CallPanelBase(com.jalvatra.sip.SipCallHandler callService, com.jalvatra.sip.AudioRouting audioRouting)
	{
		this.sipHandler = callService;
		this.audioRouting = audioRouting;
	}

	protected abstract boolean isApplicable(SipCall call);

	protected abstract View[] findButtons();

	protected abstract void bindButtons(SipCall call);

	public final void update(SipCall call)
	{
		ensureViews();
		bindButtons(call);
	}

	public final void setVisibility(int visibility)
	{
		ensureViews();
		for (View view : views)
		{
			view.setVisibility(visibility);
		}
	}

	private void ensureViews()
	{
		// Views are created on the first update or visibility change and reused afterwards. If
		// findButtons returns null, setVisibility throws NullPointerException.
		if (views == null)
		{
			views = findButtons();
		}
	}
}
