/*
 * Common state for one SIP call. Subclasses supply the signalling actions, while this class tracks
 * the numeric call state, hold, video and secure flags and timestamps, and forwards changes to an
 * optional SessionListener. setState is the core path: entering state 4 (CONFIRMED) stamps the
 * connect time. Entering state 5 (ENDED) writes the call to the application's call log with a
 * disposal and duration, and shows a failure notice for an outgoing call that never connected.
 * Most setters act only when the value really changes, so repeating a value fires no listener
 * event.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Log;
import com.jalvatra.util.Uri;

import java.util.Calendar;
import java.util.Date;

import unique.packagename.VippieApplication;
import unique.packagename.util.ActivityUtils;

/**
 * Abstract base class for SIP call implementations
 */
public abstract class AbstractSipCall implements SipCall {

    public SipUri remoteUri;
    public int state;
    public int lastStatusCode;
    public boolean connected;
    public boolean earlyMedia;
    public int videoMode;
    public int direction;
    public boolean onHold;
    AbstractSipCall relatedCall;
    /**
     * Optional; every notification below checks it for null and skips silently when it is unset.
     */
    SessionListener listener;
    /**
     * Failure code set from outside the class; getState exposes it only when it is 400 or above.
     */
    protected int failureCode;
    private boolean established;
    private int secureState;
    private boolean locallyEnded;
    /**
     * Wall-clock milliseconds: startTime is taken at construction, connectTime on entering
     * CONFIRMED and endTime on entering ENDED; 0 means that point has not been reached.
     */
    private long startTime;
    private long connectTime;
    private long endTime;

    public AbstractSipCall(int direction) {
        state = 0;

        this.direction = direction;
        videoMode = 0;
        secureState = 0;
        onHold = false;
        locallyEnded = false;
        startTime = Calendar.getInstance().getTimeInMillis();
        connectTime = 0;
        endTime = 0;
    }

    @Override
    public final int getId() {
        return state;
    }

    public final void setFailureCode(int code) {
        failureCode = code;
    }

    @Override
    public final int getState() {
        // Example: 486 gives 486, while 180 or an unset 0 gives 0.
        return failureCode >= 400 ? failureCode : 0;
    }

    @Override
    public final int getCallType() {
        return secureState;
    }

    @Override
    public final boolean isIncoming() {
        return onHold;
    }

    @Override
    public boolean isActive() {
        return established;
    }

    @Override
    public final boolean isHeld() {
        return connected;
    }

    @Override
    public final long getDuration() {
        return connectTime;
    }

    @Override
    public final boolean isMuted() {
        return state == 4;
    }

    @Override
    public final boolean isEstablished() {
        return state == 5;
    }

    @Override
    public SipUri getUri2() {
        return remoteUri;
    }

    @Override
    public final boolean isVideo() {
        return direction == 1;
    }

    @Override
    public final boolean isVideoEnabled() {
        return direction == 0;
    }

    @Override
    public final boolean isLocal() {
        return direction == 2;
    }

    /**
     * Only a real transition does anything, so setting the same state again fires no listener and
     * never logs the call twice.
     */
    public final void setState(int newState) {
        int oldState = state;

        if (oldState != newState) {
            state = newState;

            if (state == 4) {
                connectTime = Calendar.getInstance().getTimeInMillis();
                // established is never cleared here, so when the ENDED branch picks a disposal it
                // still records that the call was once confirmed.
                established = true;
            } else if (state == 5) {
                endTime = Calendar.getInstance().getTimeInMillis();

                // Disposal codes: 0 is outgoing and confirmed, 1 is incoming and confirmed, 2 is
                // outgoing and never confirmed, 3 is incoming and never confirmed. Direction 0
                // counts as outgoing.
                int disposal = 0;
                boolean outgoing = direction == 0;

                if (outgoing) {
                    if (isActive()) {
                        disposal = 0;
                    } else {
                        disposal = 2;
                    }
                } else {
                    if (isActive()) {
                        disposal = 1;
                    } else {
                        disposal = 3;
                    }
                }

                // Whole seconds between connect and end, truncated: a connect at 10000 ms and an
                // end at 55500 ms give 45, and a call that was never confirmed logs 0.
                int seconds = 0;

                if (connectTime != 0) {
                    if (endTime != 0) {
                        seconds = (int) ((endTime - connectTime) / 1000);
                    } else {
                        seconds = (int) ((Calendar.getInstance().getTimeInMillis() - connectTime) / 1000);
                    }
                } else {
                    seconds = 0;
                }

                VippieApplication.getCallsLog().logCall(getUri2(), disposal, seconds, new Date(startTime));

                Uri number = getUri2();

                // Only disposal 2, an outgoing call that never reached CONFIRMED, shows the
                // failure notice, which uses the remote display name.
                if (disposal == 2) {
                    ActivityUtils.showCallFailed(VippieApplication.getAppContext(), number.displayName);
                }
            }

            // Listeners hear of the change only after the call-log side effects of ENDED have run.
            onStateChanged(oldState, state);
        }
    }

    public void setOnHold(boolean isOnHold) throws SipException {
        if (onHold != isOnHold) {
            onHold = isOnHold;
            notifySecureStateChanged(secureState);
        }
    }

    /**
     * isRinging is false in this class, so unless a subclass overrides it this always selects mode
     * 1.
     */
    public void toggleVideoMode() throws SipException {
        if (isRinging()) {
            setVideoMode(0);
        } else {
            setVideoMode(1);
        }
    }

    public void setVideoMode(int mode) {
        if (videoMode != mode) {
            videoMode = mode;

            if (listener != null) {
                listener.onSessionState(this, mode);
            }
        }
    }

    /**
     * When the call is connected, the new secure state is renegotiated through reinvite before
     * listeners are told. A SipException there is only logged, so the notification still goes out.
     */
    public void setSecureState(int type) {
        if (secureState != type) {
            secureState = type;

            if (connected) {
                try {
                    reinvite();
                } catch (SipException ex) {
                    Log.info(ex);
                }
            }

            notifySecureStateChanged(type);
        }
    }

    public void notifyCallReady() {
        if (listener != null) {
            listener.onSessionStart(this);
        }
    }

    public void sendInfo(String message) throws SipException {
        if (listener != null) {
            listener.onSessionInfo(this, message);
        }
    }

    public abstract void terminate() throws SipException;

    public abstract void dial(SipUri address) throws SipException;

    public abstract void answer() throws SipException;

    public abstract void setMute(boolean isMuted) throws SipException;

    public abstract void reinvite() throws SipException;

    /**
     * Passing false always calls terminate, even when the call was already disconnected.
     */
    protected void setConnected(boolean isConnected) throws SipException {
        if (connected != isConnected) {
            connected = isConnected;
        }

        if (!isConnected) {
            terminate();
        }
    }

    /**
     * Told when the call joins (true) or leaves (false) a conference.
     */
    protected void onHoldChanged(boolean inConference) throws SipException {
    }

    public void onStateChanged(int oldState, int newState) {
        String.format("AbstractSipCall onStateChanged %s->%s", stateName(oldState), stateName(newState));
        Log.debug();

        if (listener != null) {
            listener.onSessionProgress(this, oldState, newState);
        }
    }

    private void notifySecureStateChanged(int type) {
        if (listener != null) {
            listener.onSessionEnd(this, type);
        }
    }

    @Override
    public String toString() {
        return "SipCall(number=" + remoteUri + " state=" + stateName(state) + ")";
    }

    /**
     * Names for the numeric states used throughout, from 0 IDLE to 5 ENDED; any other value yields
     * INVALID!!!
     */
    public static String stateName(int value) {
        String state;

        switch (value) {
            case 0:
                state = "IDLE";
                break;
            case 1:
                state = "INCOMING";
                break;
            case 2:
                state = "DIALING";
                break;
            case 3:
                state = "RINGING";
                break;
            case 4:
                state = "CONFIRMED";
                break;
            case 5:
                state = "ENDED";
                break;
            default:
                state = "INVALID!!!";
                break;
        }

        return state;
    }

    @Override
    public boolean isRinging() {
        return false;
    }

    @Override
    public boolean isVideoActive() {
        return false;
    }

    @Override
    public boolean isTransferring() {
        return earlyMedia;
    }

    @Override
    public final int getQuality() {
        return lastStatusCode;
    }

    public void setLastStatusCode(int code) {
        lastStatusCode = code;
    }

    public boolean isRinging2() {
        return false;
    }

    @Override
    public boolean isSecure() {
        return true;
    }
}
