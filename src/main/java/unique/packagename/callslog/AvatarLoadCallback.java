/*
 * A bitmap callback tied to one voicemail adapter, handed to the contacts provider when a contact
 * photo is requested.
 */
package unique.packagename.callslog;

import android.graphics.Bitmap;

import unique.packagename.util.BitmapCallback;

final class AvatarLoadCallback implements BitmapCallback {
	AvatarLoadCallback(final VoicemailListAdapter adapter) {
		this.adapter = adapter;
	}
	
	final VoicemailListAdapter adapter;

	@Override
	public final void onBitmapLoaded(final Bitmap bitmap) {
	}
}
