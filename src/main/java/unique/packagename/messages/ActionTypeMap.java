/*
 * Maps each message type constant, stored at index constant minus one, to the case number that
 * MessageActionHandler switches on.
 */
package unique.packagename.messages;

import unique.packagename.messages.sending.MessageType;

final class ActionTypeMap {
	
	final static int[] actionIndexMap = new int[MessageType.values().length];
	
	static {
		// A NoSuchFieldError is swallowed, so a missing constant leaves its slot at 0, which takes
		// the switch's default branch.
		try {
			actionIndexMap[MessageType.DIRECT - 1] = 1;
		} catch (NoSuchFieldError ignored) {
			
		}
		
		try {
			actionIndexMap[MessageType.GROUP - 1] = 2;
		} catch (NoSuchFieldError ignored) {
			
		}
	}
}
