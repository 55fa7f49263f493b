package unique.packagename.features.voicemail;

/**
 * Told when the user asks to delete a voicemail message; the implementer removes it.
 */
public interface DeleteListener {
	void onDelete(String messageId);
}
