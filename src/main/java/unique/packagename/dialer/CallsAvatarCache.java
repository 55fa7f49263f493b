/*
 * Avatar cache for the calls list. A miss asks the adapter's avatar loader to fetch that key into
 * this cache, and each loaded avatar calls notifyDataSetChanged so rows rebind and pick up the
 * image.
 */
package unique.packagename.dialer;

import android.graphics.Bitmap;

import unique.packagename.contacts.MemoryBitmapCache;

final class CallsAvatarCache extends MemoryBitmapCache {    
    final CallsListAdapter adapter;
    
    CallsAvatarCache(CallsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final synchronized void onAvatarLoaded(final String key, final Bitmap value) {
        super.onAvatarLoaded(key, value);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCacheMiss(final String key) {
        super.onCacheMiss(key);
        this.adapter.contactsManager.load(key, this, this.adapter.activity, this.adapter.handler);
    }
}
