/*
 * Keeps loaded avatars by key behind soft references, so the garbage collector may drop them, and
 * remembers keys whose load gave no bitmap. The get and onAvatarLoaded methods both synchronize on
 * the cache instance.
 */
package unique.packagename.contacts;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;

public class MemoryBitmapCache implements AvatarCallback {
    private final HashMap cache = new HashMap();
    private final HashSet nullKeys = new HashSet();

    @Override
    public synchronized void onAvatarLoaded(String key, Bitmap bitmap) {
        if (bitmap != null) {
            SoftReference bitmapRef = new SoftReference(bitmap);
            cache.put(key, bitmapRef);
            nullKeys.remove(key);
        } else {
            // Keys loaded as null stay in nullKeys until a bitmap loads for them, and get returns
            // null for them without calling onCacheMiss.
            nullKeys.add(key);
        }
    }

    /**
     * Hook called when get finds nothing usable for a key. It does nothing here, so a subclass can
     * override it to start a load.
     */
    public void onCacheMiss(String key) {
    }

    public synchronized final Bitmap get(String key) {
        if (nullKeys.contains(key)) {
            return null;
        }

        Reference bitmapRef = (Reference) cache.get(key);
        if (bitmapRef != null) {
            Bitmap bitmap = (Bitmap) bitmapRef.get();
            // A reference already cleared by the collector counts as a miss, the same as an absent
            // key.
            if (bitmap != null) {
                return bitmap;
            }
        }

        onCacheMiss(key);
        return null;
    }
}
