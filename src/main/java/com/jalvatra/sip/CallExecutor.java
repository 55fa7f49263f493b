/*
 * Runs work on a shared background thread, checks the current thread, and ends calls.
 */
package com.jalvatra.sip;

public interface CallExecutor
{
    void post2(Runnable r);

    void checkThread(String name);

    void endCall(SipCall call);
}
