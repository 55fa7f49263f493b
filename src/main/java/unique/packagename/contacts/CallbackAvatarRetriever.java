/*
 * Retriever that hands the result to an AvatarCallback instead of a view. It passes a null
 * validator, so only cancellation and a finishing activity can stop delivery. The callback
 * receives the original uri with the bitmap.
 */
package unique.packagename.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

final class CallbackAvatarRetriever extends AvatarRetriever {
  final AvatarLoader loader;

  private AvatarCallback callback;

  public CallbackAvatarRetriever(final AvatarLoader loader, final String uri, final Activity activityContext, final Handler activityHandler, final AvatarCallback callback) {
    super(uri, null, activityContext, activityHandler);
    this.loader = loader;
    this.callback = callback;
  }

  /*
   * (non-Javadoc)
   * 
   * @see unique.packagename.contacts.AvatarRetriever #applyBitmap(android.graphics.Bitmap)
   */
  @Override
  protected final void applyBitmap(final Bitmap bitmap) {
    // The bitmap can be null here when the repository reports it through onBitmapLoaded.
    callback.onAvatarLoaded(uri, bitmap);

  }
}
