/*
 * Memory avatar cache for TopCallsAdapter: a miss asks the adapter's contactsManager to load the
 * avatar, with this cache as the callback. A finished load is stored and makes the adapter redraw,
 * so rows pick up the bitmap.
 */
package unique.packagename.dialer;

import android.graphics.Bitmap;

import unique.packagename.contacts.MemoryBitmapCache;

final class CallAvatarCache extends MemoryBitmapCache
{
	final TopCallsAdapter adapter;

	CallAvatarCache(TopCallsAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public synchronized final void onAvatarLoaded(String key, Bitmap avatar)
	{
		super.onAvatarLoaded(key, avatar);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onCacheMiss(String key)
	{
		super.onCacheMiss(key);
		adapter.contactsManager.load(key, this, adapter.activity, adapter.handler);
	}
}
