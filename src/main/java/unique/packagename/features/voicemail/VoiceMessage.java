/*
 * Holder for one voicemail entry: the XML parser fills its public fields, and the manager, adapter
 * and comparator read them. The strings start empty and the numbers at zero, so a missing XML
 * field leaves a defined value.
 */
package unique.packagename.features.voicemail;

public final class VoiceMessage {

	final VoicemailXmlParser owner;
	
	public String callerAni;
	public String displayName;
	public String startTime;
	public String messageId;
	public int duration;
	/**
	 * The manager uses 0 for new, 1 for unheard and 2 for old; the adapter shows a different play
	 * icon for 2.
	 */
	public int messageType;
	
	public VoiceMessage(VoicemailXmlParser owner){
	        this.owner = owner;
	        this.callerAni = "";
	        this.displayName = "";
	        this.startTime = "";
	        this.messageId = "";
	        this.duration = 0;
	        this.messageType = 0;
	}
	
	@Override
	public final String toString() {
		return "VoiceMessage [from=" + callerAni + ", displayName="
				+ this.displayName + ", date=" + this.startTime + ", id=" + this.messageId
				+ ", duration=" + this.duration + ", type=" + this.messageType + "]";
	}
}
