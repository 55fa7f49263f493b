/*
 * Caches one voicemail row's widgets in the row view's tag, so recycled rows skip repeated
 * findViewById lookups.
 */
package unique.packagename.callslog;

import android.widget.ImageView;
import android.widget.TextView;

final class VoicemailViewHolder {
	VoicemailViewHolder(final VoicemailListAdapter adapter) {
		this.adapter = adapter;
	}
	
	final VoicemailListAdapter adapter;

	ImageView avatar;
    ImageView statusIcon;
	TextView from;
	TextView date;
	TextView duration;
	ImageView callButton;
	ImageView removeButton;
}
