/*
 * Callbacks for account attachment and connection state; onError carries the retry count, the
 * retry limit and a message.
 */
package com.jalvatra.sip;

public interface SipAccountListener
{
    public void onAttached(SipAccount account);
    public void onConnected();
    public void onDisconnected();
    public void onConnecting();
    public void onError(int retries, int maxRetries, String message);
    public void onIdle();
}
