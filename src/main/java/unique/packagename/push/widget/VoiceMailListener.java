package unique.packagename.push.widget;

/**
 * Callbacks for voice mail popup buttons; accept and reject pass address and name.
 */
public interface VoiceMailListener {

	public void onAccept(String address, String displayName);

	public void onReject(String address, String displayName);

	public void onDismiss();
	
}
