/*
 * Base message handler that is bound to a SipAccount through setManager and unbound through
 * clearManager. sendTo always reports failure, while trySend hands the message to notifyListeners
 * and reports success.
 */
package com.jalvatra.sip;

import java.util.LinkedList;
import java.util.List;

/**
 * Base class for message handlers attached to a SIP account
 */
public abstract class AbstractSipHandler implements MessageHandler {

    private SipAccount manager;
    private List listeners;

    public AbstractSipHandler() {
        listeners = new LinkedList();
    }

    @Override
    public boolean sendTo(String sender, String body, SipUri uri) {
        return false;
    }

    /**
     * Returns true unconditionally, whatever happens in notifyListeners.
     */
    @Override
    public boolean trySend(SipMessage msg, String contentType) {
        notifyListeners(msg, contentType);

        return true;
    }

    public void setManager(SipAccount account) {
        manager = account;
    }

    public void clearManager() {
        manager = null;
    }

    public void onEvent(SipMessage msg) {
        for (Object item : listeners) {

        }
    }

    public void notifyListeners(SipMessage msg, String contentType) {
        for (Object item : listeners) {

        }
    }
}
