/*
 * Joins or leaves a conference and registers or removes ConferenceListener instances.
 */
package com.jalvatra.sip;

public interface ConferenceHandler
{
    public void leaveConference();
    public void joinConference();

    public void addConferenceListener(ConferenceListener listener);
    public void removeConferenceListener(ConferenceListener listener);
}
