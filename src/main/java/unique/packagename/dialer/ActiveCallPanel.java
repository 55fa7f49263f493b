/*
 * Shows the calls of an Activity either as one detail view or, when there are several, as a list,
 * and animates whichever was shown last in or out as the panel activates or deactivates. The
 * `active` flag and `calls` array come from CallStateHandler; setCalls stores them there and
 * redraws only while active. Views are looked up once, on the first activate, so updateViews must
 * not run before that; activate therefore initializes, then updates, then animates.
 */
package unique.packagename.dialer;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallHandler;
import com.jalvatra.util.Log;

import unique.packagename.contacts.AvatarLoader;
import unique.packagename.dialer.widget.CallOperationsLayout;
import unique.packagename.ui.HidingAnimationListener;
import unique.packagename.ui.ShowingAnimationListener;

public final class ActiveCallPanel extends CallStateHandler
{
	Activity activity;
	Handler handler;
	AvatarLoader contactsManager;
	private CallsListAdapter callsAdapter;
	private boolean initialized;

	private CallOperationsLayout operationsLayout;

	private View singleCallView;
	private ListView callsList;
	/**
	 * The view animated by activate and deactivate; updateViews sets it to the list or the single
	 * view, and it stays null until the first non-empty update.
	 */
	private View lastShown;

	private ActiveCallEntryRenderer singleCallUpdater;

	public ActiveCallPanel(Activity activity, SipCallHandler callService, com.jalvatra.sip.AudioRouting audioRouting, AvatarLoader contactsManager, Handler handler)
	{
		this.activity = activity;
		this.contactsManager = contactsManager;
		this.handler = handler;
		callsAdapter = new CallsListAdapter(activity, callService, audioRouting, contactsManager, activity, handler);
		singleCallUpdater = new ActiveCallEntryRenderer(this, activity, callService, audioRouting);
	}

	@Override
	public final void activate()
	{
		if (!active)
		{
			Log.debug();
			super.activate();

			// The lookups run once; later activations reuse the views found here.
			if (!initialized)
			{
				initialized = true;
				singleCallView = activity.findViewById(R.id.single_call);
				callsList = (ListView) activity.findViewById(R.id.calls_list);
				callsList.setAdapter(callsAdapter);
				operationsLayout = (CallOperationsLayout) activity.findViewById(R.id.active_call_screenlock_incoming_call_operations);
			}

			updateViews();
			// Runs after updateViews so the grow animation targets the view just chosen.
			animateLastView(true);
		}
	}

	@Override
	public final void deactivate()
	{
		if (active)
		{
			Log.debug();
			super.deactivate();
			animateLastView(false);
		}
	}

	private void animateLastView(boolean visible)
	{
		if (initialized)
		{
			if (lastShown != null)
			{
				int visibility = visible ? View.VISIBLE : View.GONE;
				int resource = visible ? R.anim.grow_from_top : R.anim.shrink_to_top;
				Animation animation = AnimationUtils.loadAnimation(activity, resource);
				View view = lastShown;
				// Keeps the animation's end transformation applied after it finishes, so a shrunk
				// view stays shrunk.
				animation.setFillAfter(true);
				// visibility is only VISIBLE or GONE here: GONE picks the shrink animation with a
				// hiding listener, and VISIBLE picks the grow animation with a showing listener.
				switch (visibility)
				{
					// im going to be invisible
					case View.GONE:
					case View.INVISIBLE:
						animation.setAnimationListener(new HidingAnimationListener(view));
						view.startAnimation(animation);
						break;

					// normal behaviour
					default:
						animation.setAnimationListener(new ShowingAnimationListener(view));
						view.startAnimation(animation);
						break;
				}
			}
		}
	}

	@Override
	public final void setCalls(SipCall[] calls, SipCall activeCall)
	{
		super.setCalls(calls, activeCall);
		if (active)
		{
			updateViews();
		}
	}

	private void updateViews()
	{
		// Needs calls non-null. Example: three calls show the list, one call shows the single
		// view, and zero calls change neither view nor lastShown.
		if (calls.length > 1)
		{
			callsAdapter.calls = calls;
			callsAdapter.notifyDataSetChanged();

			singleCallView.setVisibility(View.GONE);
			callsList.setVisibility(View.VISIBLE);
			lastShown = callsList;
		}
		else if (calls.length > 0)
		{
			singleCallView.setVisibility(View.VISIBLE);
			callsList.setVisibility(View.GONE);

			singleCallUpdater.updateEntry(calls[0], singleCallView);
			lastShown = singleCallView;
		}

		if (operationsLayout != null)
		{
			operationsLayout.setVisibility(View.GONE);
		}
	}
}
