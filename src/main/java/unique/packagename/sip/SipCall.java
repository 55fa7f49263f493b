/*
 * SipCall drives a single call through the SIP service returned by SipManager.getService(). Every
 * service request uses lastStatusCode as the call id; it is -1 until makeCall stores the id
 * returned by dialWithOptions. Broadcast handlers feed back into the call through
 * notifySecureStateChanged, setStatusCode, setVideoMode, setSecureState and notifyCallReady.
 * Service failures are rethrown as SipException, except in describe and setAudioSink, which fall
 * back instead.
 */
package unique.packagename.sip;

import com.jalvatra.media.audio.quality.QualityReportSink;
import com.jalvatra.media.audio.quality.QualitySink;
import com.jalvatra.sip.AbstractSipCall;
import com.jalvatra.sip.SipException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

public class SipCall extends AbstractSipCall {
	/**
	 * Last raw call state received; only toString reads it, through pjsipStateName.
	 */
	protected int pjsipState;

	protected SipCall(SipUri remote, int direction, boolean earlyMedia) {
		super(direction);
		// -1 marks that there is no service call id yet; answer and describe refuse to act on it.
		super.setLastStatusCode(-1);
		this.earlyMedia = earlyMedia;

		pjsipState = 0;
		// The null check comes after the superclass and earlyMedia are set up, so a null remote
		// still fails the constructor.
		if (remote == null) {
			throw new NullPointerException();
		}
		this.remoteUri = remote;
	}

	@Override
	public String toString() {
		return String
				.format("SipCall uri: %s id: %d pjsip_state: %s state: %s type: %d, isVideoRequested: %b",
						getUri2(), lastStatusCode,
						pjsipStateName(pjsipState), stateName(state),
						direction, isTransferring());
	}

	public int makeCall() throws SipException {
		int id;
		try {
			new StringBuilder("SipCall making ").append(toString());
			Log.debug();
			// The returned id is stored before the range check, so a negative id remains in
			// lastStatusCode when the SipException is thrown.
			id = SipManager.getService().dialWithOptions(getUri2().getUri(), isTransferring(), false);
			super.setLastStatusCode(id);
			Log.info();
		} catch (Exception e) {
			throw new SipException(e);
		}
		if (id < 0) {
			throw new SipException("PJSipCall: id < 0");
		}
		return id;
	}

	@Override
	public void setMute(boolean active) throws SipException {
		try {
			new StringBuilder("SipCall accepting ").append(toString());
			Log.debug();

			// Accepts only while video is enabled and the call is not yet established; otherwise
			// it throws, and the catch below wraps that exception again.
			if (!isVideoEnabled() || isEstablished()) {
				throw new SipException("Cant accept call: " + toString());
			}
			SipManager.getService().answer(lastStatusCode, active);
		} catch (Exception e) {
			new StringBuilder("SipCall error while accepting call: ").append(e);
			Log.error();
			throw new SipException(e);
		}
	}

	/** Joins the call to (or takes it out of) the native conference bridge. */
	@Override
	protected void onHoldChanged(boolean inConference) throws SipException {
		try {
			if (inConference) {
				SipManager.getService().addToConference(lastStatusCode);
			} else {
				SipManager.getService().removeFromConference(lastStatusCode);
			}
		} catch (Exception e) {
			throw new SipException(e);
		}
	}

	@Override
	public void answer() throws SipException {
		try {
			new StringBuilder("SipCall ending ").append(toString());
			Log.debug();
			if (lastStatusCode == -1) {
				throw new SipException();
			}
			// A call with video enabled that is not established and not muted is rejected. In
			// every other case the call is marked state 5, listeners get the change from 4, and
			// the call is hung up.
			if (isVideoEnabled() && !isEstablished() && !isMuted()) {
				SipManager.getService().reject(lastStatusCode);
			} else {
				setState(5);
				onStateChanged(4, state);
				SipManager.getService().hangup(lastStatusCode);
			}
		} catch (Exception e) {
			throw new SipException(e);
		}
	}

	/**
	 * Any failure, including a missing call id, returns toString instead of the service
	 * statistics.
	 */
	@Override
	public final String describe() {
		try {
			new StringBuilder("SipCall callInfoFromPJSIP ").append(toString());
			Log.debug();
			if (lastStatusCode == -1) {
				throw new SipException();
			}
			return SipManager.getService().getCallInfoStatistics(lastStatusCode);
		} catch (Exception e) {
			return toString();
		}
	}

	/**
	 * Transfers this call to the given URI; it does not start a new call.
	 */
	@Override
	public final void dial(SipUri number) throws SipException {
		try {
			SipManager.getService().transferCall(lastStatusCode, number.getUri());
		} catch (Exception e) {
			throw new SipException(e);
		}
	}

	@Override
	public final void setOnHold(boolean onHold) throws SipException {
		// Nothing is sent when the hold flag already matches. The superclass flag changes only
		// after the service request succeeds, so a failure leaves the old value.
		if (this.onHold != onHold) {
			try {
				SipManager.getService().setHold(lastStatusCode, onHold);
				super.setOnHold(onHold);
			} catch (Exception e) {
				throw new SipException(e);
			}
		}
	}

	@Override
	public final void toggleVideoMode() throws SipException {
		try {
			// Asks for video when videoMode is not 1 (video off), and for none when it is.
			SipManager.getService().setVideo(lastStatusCode, !isRinging());
		} catch (Exception e) {
			Log.info(e);
			throw new SipException(e);
		}
	}

	@Override
	public final void sendInfo(String rfc2833c) throws SipException {
		try {
			// The tone length comes from the settings on every send, and the superclass is told
			// only after the service accepted the DTMF.
			int duration = VippieApplication.getSettings().getDtmfDuration();
			SipManager.getService().sendDtmf(lastStatusCode, rfc2833c, duration);
			super.sendInfo(rfc2833c);
		} catch (Exception e) {
			throw new SipException(e);
		}
	}

	@Override
	public final void reinvite() throws SipException {
		try {
			if (connected)
				Log.debug(); // the service offers no re-INVITE
		} catch (Exception e) {
			throw new SipException(e);
		}
	}

	@Override
	public final void terminate() throws SipException {
		try {
			SipManager.getService().hangup(lastStatusCode);
		} catch (Exception e) {
			throw new SipException(e);
		}
	}

	/**
	 * Maps the raw state (labels in pjsipStateName) to the call's own state: IDLE and CALLING give
	 * 2, INCOMING 1, EARLY 3, CONFIRMED 4, DISCONNECTED 5, and unknown values 0.
	 */
	final void notifySecureStateChanged(int remoteState) {
		pjsipState = remoteState;
		switch (remoteState) {
			case 0:
			case 1:
				setState(2);
				return;
			case 2:
				setState(1);
				return;
			case 3:
				setState(3);
				return;
			case 4:
				// CONNECTING advances to 4 only from state 3; for example, from state 2 it leaves
				// the call in 2.
				if (state == 3) {
					setState(4);
				} else {
					setState(state);
				}
				return;
			case 5:
				setState(4);
				return;
			case 6:
				setState(5);
				return;
			default:
				setState(0);
		}
	}

	/**
	 * The SIP status code from a state broadcast is kept as the call's failure code.
	 */
	final void setStatusCode(int statusCode) {
		super.setFailureCode(statusCode);
	}

	@Override
	public final void setLastStatusCode(int lastStatusCode) {
		super.setLastStatusCode(lastStatusCode);
	}

	@Override
	public final void setVideoMode(int videoMode) {
		super.setVideoMode(videoMode);
	}

	@Override
	public final void setSecureState(int secureState) {
		super.setSecureState(secureState);
	}

	@Override
	public final void notifyCallReady() {
		super.notifyCallReady();
	}

	public static String pjsipStateName(int state) {
		String res = "INVALID!!!";
		switch (state) {
			case 0:
				res = "IDLE";
				break;
			case 1:
				res = "CALLING";
				break;
			case 2:
				res = "INCOMING";
				break;
			case 3:
				res = "EARLY";
				break;
			case 4:
				res = "CONNECTING";
				break;
			case 5:
				res = "CONFIRMED";
				break;
			case 6:
				res = "DISCONNECTED";
		}
		return res;
	}

	@Override
	public final boolean isRinging() {
		return videoMode == 1;
	}

	@Override
	public final boolean isVideoActive() {
		// Video modes 2 and 3 count as active video, and mode 1 is reported by isRinging instead.
		return videoMode == 2 || videoMode == 3;
	}

	/**
	 * The sink is cast to QualityReportSink, so a sink of another type ends in the catch and gets
	 * onQualityUnavailable, just as a service failure does.
	 */
	@Override
	public final void setAudioSink(QualitySink sink) {
		try {
			String qualityString = SipManager.getService().getCallInfoStatistics(lastStatusCode);
			Log.trace();
			((QualityReportSink) sink).onQualityReport(qualityString);
		} catch (Exception e) {
			Log.info("SipCall Quality retrieve error: ", e);
			sink.onQualityUnavailable();
		}
	}
}
