package com.jalvatra.sip;

/**
 * Every message is routed to content type handler by this class.
 *
 */

public final class ContentRouter {

	public static void route(final SipAccount account, final SipMessage message) {
		ContentHandler handler = null;

		// special cases are not identified by content type

		//Sprawdzanie komend siplink
		final String content = message.body;
		final String contentType = message.contentType;

		if (content.startsWith("SIPLINK_COMMAND"))	{
			final AbstractSiplinkManager siplinkManager = (AbstractSiplinkManager)account.getTransferControl();
			new StringBuilder().append("ContentTypeHandler: siplinkManager mMessage id set to:").append(message.subject);
			com.jalvatra.util.Log.debug();
			final String lineSep = "\r\n";
			final String[] commands = content.split(lineSep);
			for (final String command : commands) {
				if (command == null || command.equals("")) {
					continue;
				}
				final StatusLine status = AbstractSiplinkManager.parseCommand(command);
				if (status.code != 6) {//add contacts
					siplinkManager.fromUri = message.subject;
				}
				siplinkManager.handleCommand(status);
			}
			handler = null;
		} else {
            if (null != contentType) {
                final String _contentType = contentType.trim().toLowerCase();

                if (_contentType.startsWith("text/")) {
                    handler = new MessageForwarder();
                } else if (_contentType.startsWith("message/cpim")) {
                    handler = new MessageParser();
                } else {
                    // unknown content-type
                    com.jalvatra.util.Log.warn();
                }
            } else {
                // no content-type: handle as text
                handler = new MessageForwarder();
            }
		}
		// delegate processing to content type handler
		if (null != handler) {
			handler.handle(account, message);
		}
	}
}
