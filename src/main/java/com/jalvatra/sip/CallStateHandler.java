/*
 * Callback that CallStateChangeTask runs on the call it has located.
 */
package com.jalvatra.sip;

public interface CallStateHandler {
    void handleStateChange(SipCall call);
}
