/*
 * Processes one incoming SipMessage for an account, chosen by content type.
 */
package com.jalvatra.sip;

public interface ContentHandler {

    void handle(SipAccount account, SipMessage message);

}
