/*
 * Configures the shared MessageRepository for one-to-one SIP messages: table "messages", protocol
 * 0 and prefix "sip".
 */
package unique.packagename.messages;

public final class SipMessageRepository extends MessageRepository {

	@Override
    protected final String getTableName() {
		return "messages";
	}

	@Override
    protected final int getProtocol() {
		return 0;
	}

	@Override
    protected final String getPrefix() {
		return "sip";
	}
}
