/*
 * Callbacks for presence loss, per-URI updates and reset.
 */
package com.jalvatra.sip;

public interface PresenceListener
{
    public void onPresenceLost();
    public void onPresenceUpdate(SipUri uri, String uri2);
    public void onPresenceReset();
}
