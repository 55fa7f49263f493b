/*
 * Runnable that deliverBitmap posts to the activity handler; it runs setAvatar there, so the
 * retriever's checks happen at execution time rather than when posted.
 */
package unique.packagename.contacts;

import android.graphics.Bitmap;

final class BitmapTask implements Runnable {
  final AvatarRetriever owner;
  final Bitmap bitmap;
  
  BitmapTask(final AvatarRetriever owner, final Bitmap bitmap) {
    this.owner = owner;
    this.bitmap = bitmap;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public final void run() {
    owner.setAvatar(bitmap);
  }
}
