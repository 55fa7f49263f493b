/*
 * Callbacks that report an AbstractSipCall's session info, state and progress codes, start and
 * end.
 */
package com.jalvatra.sip;

public interface SessionListener
{
    public void onSessionInfo(AbstractSipCall call, String info);
    public void onSessionState(AbstractSipCall call, int code);
    public void onSessionProgress(AbstractSipCall call, int code, int progress);
    public void onSessionEnd(AbstractSipCall call, int code);
    public void onSessionStart(AbstractSipCall call);
}
