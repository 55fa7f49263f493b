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
	public synchronized final void put(String key, Bitmap avatar)
	{
		super.put(key, avatar);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected final void onCacheMiss(String key)
	{
		super.onCacheMiss(key);
		adapter.contactsManager.load(key, this, adapter.activity, adapter.handler);
	}
}
