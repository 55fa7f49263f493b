package unique.packagename.contacts;

import android.graphics.Bitmap;

import unique.packagename.util.BitmapCallback;

final class PhotoLoadCallback implements BitmapCallback {
	final ContactsFragment fragment;

	boolean cancelled;

	private PhotoLoadCallback(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	PhotoLoadCallback(ContactsFragment fragment, byte unused) {
		this(fragment);
	}

	/**
	 * Check if loading was cancelled. If not refresh the contacts view.
	 * @see BitmapCallback#onBitmapLoaded(Bitmap)
	 */
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		// The bitmap argument is not used. A load only triggers a redraw, which is skipped once
		// cancelled is set.
		if (!cancelled) {
			ContactsFragment.requestReload(fragment);
		}
	}
}
