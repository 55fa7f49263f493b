/*
 * Passes each message to the account's message handler, cast to AbstractSipHandler, through
 * onEvent.
 */
package com.jalvatra.sip;

public final class MessageForwarder implements ContentHandler
{
    @Override
    public final void handle(SipAccount account, SipMessage message)
    {
        ((AbstractSipHandler)account.getMessageHandler()).onEvent(message);
    }
}
