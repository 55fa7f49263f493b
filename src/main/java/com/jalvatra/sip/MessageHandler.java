/*
 * Message operations an account exposes: sending to a SipUri, storing and removing SipInfoListener
 * entries, and checking ChatMessage support.
 */
package com.jalvatra.sip;

import com.jalvatra.messages.ChatMessage;
import unique.packagename.sip.SipInfoListener;

public interface MessageHandler
{
    public void sendMessage(SipUri uri, String body);
    public void storeMessage(SipInfoListener msg);
    public boolean isSupported(ChatMessage message);
    public boolean trySend(SipMessage msg, String message);
    public boolean sendTo(String from, String to, SipUri uri);
    public void removeMessage(SipInfoListener msg);
}
