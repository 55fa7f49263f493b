/*
 * Registration bookkeeping for a SIP account: holds the account listeners and two synchronized
 * flags, and turns registration results into listener events. connect clears the remembered status
 * code. After that, each onRegistrationResult clears pending and sets registered only for code
 * 200, notifies the settings on success, and passes the new and previous status codes to every
 * listener.
 */
package com.jalvatra.sip;

import java.util.concurrent.CopyOnWriteArraySet;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

public abstract class AbstractSipManager implements SipAccount {

    /**
     * Copy-on-write set: the loops below iterate over a snapshot, so a listener may add or remove
     * itself during a callback, and adding the same listener twice keeps a single entry.
     */
    public CopyOnWriteArraySet listeners;
    private boolean registered;
    private boolean pending;
    /**
     * Code of the previous registration result, passed to listeners as the second onError
     * argument; connect resets it to 0.
     */
    private int lastRegStatus;

    protected AbstractSipManager() {
        listeners = new CopyOnWriteArraySet();
    }

    @Override
    public final void addListener(SipAccountListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public final void removeListener(SipAccountListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

    }
    
    @Override
    public void reset(){
        
    }

    @Override
    public final synchronized boolean isConnected() {
        return registered;
    }

    private synchronized void setRegistered(boolean registered) {
        this.registered = registered;
    }

    @Override
    public final synchronized boolean isReady() {
        return pending;
    }

    public final synchronized void setPending(boolean pending) {
        this.pending = pending;
    }

    @Override
    public void connect() throws SipTransportException {
        lastRegStatus = 0;

        for (SipAccountListener listener : (CopyOnWriteArraySet<SipAccountListener>) listeners) {
            listener.onDisconnected();
        }
    }

    @Override
    public void disconnect() throws SipTransportException {
        setPending(false);
    }

    @Override
    public void register() throws SipTransportException {
        setPending(false);
    }

    public void onSessionEnded() {
        for (SipAccountListener listener : (CopyOnWriteArraySet<SipAccountListener>) listeners) {
            listener.onConnecting();
        }
    }

    /**
     * Example: after connect, a 401 reaches listeners as (401, 0, reason), and a following 200
     * marks the account registered and arrives as (200, 401, reason).
     */
    public final void onRegistrationResult(int code, String reason) {
        String.format("SipManager - onRegistrationResult: %d |Extra info: %s, last status: %d ", code, reason, lastRegStatus);
        Log.debug();

        synchronized (this) {
            setPending(false);
            setRegistered(code == 200);
        }

        if (registered) {
            VippieApplication.getSettings().onRegistered();
        }

        for (SipAccountListener listener : (CopyOnWriteArraySet<SipAccountListener>) listeners) {
            listener.onError(code, lastRegStatus, reason);
        }

        lastRegStatus = code;
    }

    public final void notifyReady() {
        for (SipAccountListener listener : (CopyOnWriteArraySet<SipAccountListener>) listeners) {
            listener.onAttached(this);
        }
    }
}
