/*
 * Presence for an account: subscribing, setting status text, looking up its own Presence or one
 * per URI, and managing listeners. It also receives contact and account events.
 */
package com.jalvatra.sip;

import com.jalvatra.contacts.ContactListener;

public interface SipPresenceHandler extends ContactListener, SipAccountListener
{
    public void unsubscribe();
    public void subscribe();
    public void setStatusText(String text);

    public Presence getPresenceOf(SipUri p);
    public Presence getPresence();

    public void addPresenceListener(PresenceListener presenceListener);
    public void removePresenceListener(PresenceListener presenceListener);
}
