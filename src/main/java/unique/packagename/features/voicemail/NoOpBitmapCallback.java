/*
 * Empty bitmap callback the adapter hands to the contacts provider's photo lookup; any bitmap
 * delivered through it is dropped.
 */
package unique.packagename.features.voicemail;

import android.graphics.Bitmap;

import unique.packagename.util.BitmapCallback;

final class NoOpBitmapCallback implements BitmapCallback{
	final VoicemailListAdapter adapter;
	
	NoOpBitmapCallback(VoicemailListAdapter parent){
		adapter = parent;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bmp) {
	}
}
