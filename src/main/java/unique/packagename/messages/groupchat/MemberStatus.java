/*
 * Each member status has a one-letter code, which the server JSON carries under the key s.
 */
package unique.packagename.messages.groupchat;

/**
 * Group member status.
 */
public enum MemberStatus {
	JOINED("j"), 
	WAITING("w"), 
	LEFT("l"), 
	DELETED("d");
	
	private MemberStatus(String code) {
		this.code = code;
	}
	private String code; 
	
	/**
	 * Matching ignores case and returns null for null or unknown input: "J" gives JOINED and "x"
	 * gives null.
	 */
	public static MemberStatus fromCode(String code) {
		if (code ==null) {
			return null;
		}
		for (MemberStatus s : values()){
			if (code.equalsIgnoreCase(s.code)) {
				return s;
			}
		}
		return null;
	} 
}
