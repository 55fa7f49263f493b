/*
 * Tracks message-waiting indications for the SIP account on top of SipStateTracker. A broadcast
 * receiver is registered when an account is attached, provided the STUN setting is on, and
 * unregistered on reset. handleMwiMessage parses each received body, updates the inherited
 * started, paused and count state, and notifies the tracked listeners when new voice messages are
 * waiting.
 */
package unique.packagename.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.jalvatra.sip.ConferenceListener;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipStateTracker;
import com.jalvatra.util.Log;

import java.util.List;

import unique.packagename.VippieApplication;

public final class MwiManager extends SipStateTracker {
	protected MwiManager(final Context context) {
		this.context = context;
	}

	/**
	 * Parses an MWI message body and notifies listeners; returns the number
	 * of new voice messages, or 0 when nothing is waiting.
	 */
	final int handleMwiMessage(final String message) {
		if (message != null) {
			boolean voiceMessageNew = false;

			// Matching ignores case because the body is upper-cased first; when several voice
			// lines appear, only the last one's parseHeader result is kept.
			for (final String line : message.toUpperCase().split("\n")) {
				int pos = line.indexOf(MWI_PREFIX);

				if (pos >= 0) {
					this.started = line.substring(
							pos + MWI_PREFIX.length()).trim().equals("YES");
				} else {
					if ((pos = line.indexOf(VOICE_PREFIX)) >= 0) {
						voiceMessageNew = super.parseHeader(pos, line);
					}
				}
			}

			// A null message skips parsing, so paused keeps its previous value and can still
			// notify the listeners below.
			this.paused = this.started && voiceMessageNew;
		}

		new StringBuilder("MWI: mMessagesWaiting=").append(this.started)
				.append(" mVoiceMessagesNew=").append(this.count)
				.append(" mVoiceMessagesOld=").append(this.lastValue);
		Log.debug();

		int count = 0;

		if (this.paused) {
			Log.trace();

			this.enabled = false;

			for (final ConferenceListener listener : (List<ConferenceListener>) this.items) {
				listener.onJoined();
			}

			count = this.count;
		}

		return count;
	}

	@Override
	public final void leaveConference() {
		if (VippieApplication.getSettings().isStunEnabled()) {
			this.context.registerReceiver(this.mwiReceiver, new IntentFilter(
					"com.rcs.tamaapp.MWI"));
		}
	}

	@Override
	public final void joinConference() {
		try {
			this.context.unregisterReceiver(this.mwiReceiver);
		} catch (final Exception e) {
		} // ignore if the receiver is not registered
	}

	@Override
	public final void onManager(final SipAccount manager) {
		// Superclass state is set up first, and the receiver is registered after it.
		super.onManager(manager);
		leaveConference();
	}

	@Override
	public final void reset() {
		super.reset();
		joinConference();
	}

	Context context;
	private BroadcastReceiver mwiReceiver = new MwiReceiver(this);

	private static final String MWI_PREFIX = "MESSAGES-WAITING:";

	private static final String VOICE_PREFIX = "VOICE-MESSAGE:";
}
