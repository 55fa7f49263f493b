package com.jalvatra.sip;

import com.jalvatra.messages.Message2;
import unique.packagename.sip.SipInfoListener;

/**
 * trySend and sendTo report the outcome as a boolean instead of throwing.
 */
public interface MessageHandler
{
    public void sendMessage(SipUri uri, String body);
    public void storeMessage(SipInfoListener msg);
    public boolean isSupported(Message2 message);
    public boolean trySend(SipMessage msg, String message);
    public boolean sendTo(String from, String to, SipUri uri);
    public void removeMessage(SipInfoListener msg);
}
