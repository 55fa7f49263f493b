package unique.packagename.sip;

public enum GroupMessageType {
	/** New massage in group */
	MESSAGE("MG"),
	/** New Group */
	NOTIFICATION_NEW_GROUP("NG"),
	/** Leavwe Group */
	NOTIFICATION_LEAVE_GROUP("LG"),
	/** Delete member from group */
	NOTIFICATION_DELETE_MEMBER("DM"),
	/** Subject change */
	NOTIFICATION_SUBJECT_CHANGE("EG"),
	/** Add member to group */
	NOTIFICATION_NEW_MEMEBER("NM"),
	/** Delete group */
	NOTIFICATION_DELETE_GROUP("DG"), 
	/** User joined to existing  group */
	NOTIFICATION_JOIN_GROUP("JG");
	
	
	public String code;

	private GroupMessageType(String code) {
		this.code = code;
	}

	public static GroupMessageType fromCode(String code) {
		if (code != null) {
			for (GroupMessageType type : GroupMessageType.values()) {
				if (code.equalsIgnoreCase(type.code)) {
					return type;
				}
			}
		}
		return null;
	}
}
