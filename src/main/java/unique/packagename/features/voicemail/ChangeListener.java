/*
 * Callback the voicemail manager runs after its message list or message types change.
 */
package unique.packagename.features.voicemail;

public abstract interface ChangeListener {
	void onChanged();
}
