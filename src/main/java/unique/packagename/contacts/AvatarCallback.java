package unique.packagename.contacts;

import android.graphics.Bitmap;

/** Callback */
public interface AvatarCallback {
	
	/** Invoked by the AvatarLoader with the specified arguments 
	 * in case the loading is successful or the bitmap is null if the
	 * loading failed.
	 * @param bitmap can be null
	 */
	public void onAvatarLoaded(String uri, Bitmap bitmap);	
}
