/*
 * Callbacks for joining, leaving or failing in a conference.
 */
package com.jalvatra.sip;

public interface ConferenceListener
{
    public void onJoined();
    public void onLeft();
    public void onConferenceError();
}
