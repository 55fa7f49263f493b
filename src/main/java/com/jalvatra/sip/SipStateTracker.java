/*
 * Tracks a conference count parsed from header text and notifies the registered
 * ConferenceListeners. A new listener gets onLeft at once if the count is already positive.
 * Removed listeners, and every listener on reset, get onConferenceError, and reset also returns
 * all fields to their defaults.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * Connection state and event tracking
 */
public class SipStateTracker implements ConferenceHandler {

    public boolean started;
    public int count;
    public int lastValue;
    public boolean paused;
    public boolean enabled;
    public List items;

    public SipStateTracker() {
        items = new LinkedList();
    }

    @Override
    public final void addConferenceListener(ConferenceListener listener) {
        items.add(listener);

        if (count > 0) {
            listener.onLeft();
        }
    }

    @Override
    public final void removeConferenceListener(ConferenceListener listener) {
        items.remove(listener);

        // Notifies even when the listener was not in the list, because the result of remove is not
        // checked.
        if (listener != null) {
            listener.onConferenceError();
        }
    }

    public void onManager(SipAccount account) {
        for (ConferenceListener listener : (List<ConferenceListener>) items) {
            listener.onLeft();
        }
    }

    public void reset() {
        for (ConferenceListener listener : (List<ConferenceListener>) items) {
            listener.onConferenceError();
        }

        started = false;
        count = 0;
        lastValue = 0;
        paused = false;
        enabled = false;
    }

    /**
     * Skips 14 characters after start, trims, and reads the first space-separated token as
     * held/total. Example: remainder "2/4 x" with count 0 sets count 2 and lastValue 4 and returns
     * true; the same text again returns false. Malformed text is logged and returns false, with
     * count unchanged.
     */
    public final boolean parseHeader(int start, String xml) {
        xml = xml.substring(start + 14).trim();

        String[] values = xml.split(" ");
        boolean res = true;

        try {
            String[] items = values[0].split("/");
            int held = Integer.parseInt(items[0]);
            lastValue = Integer.parseInt(items[1]);

            if (held != count) {
                count = held;
            } else {
                res = false;
            }
        } catch (Exception ex) {
            Log.info(ex);
            res = false;
        }

        return res;
    }

    @Override
    public void leaveConference() {
    }

    @Override
    public void joinConference() {
    }
}
