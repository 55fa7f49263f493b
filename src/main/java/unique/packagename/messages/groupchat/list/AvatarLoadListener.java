package unique.packagename.messages.groupchat.list;

import android.graphics.Bitmap;

import unique.packagename.util.BitmapCallback;

/**
 * Callback that ignores avatars finished in the background; the list is not redrawn for them.
 */
final class AvatarLoadListener implements BitmapCallback {

	final BaseChatAdapter adapter;

	AvatarLoadListener(final BaseChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onBitmapLoaded(final Bitmap bitmap) {
		// loaded avatars are not pushed to the list
	}
	
}
