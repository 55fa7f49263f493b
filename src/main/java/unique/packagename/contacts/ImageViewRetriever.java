/*
 * Retriever whose result goes to a single ImageView. Its uri validator lets a caller reject a
 * bitmap that arrives after the view has been rebound. applyBitmap runs on the activity handler's
 * thread after the base class's cancellation, activity and validator checks. It creates a new
 * AvatarBinder from the factory for each delivery and binds the bitmap, possibly null, onto the
 * target view.
 */
package unique.packagename.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import unique.packagename.features.avatar2.AvatarBinder;
import unique.packagename.features.avatar2.AvatarBinderFactory;

final class ImageViewRetriever extends AvatarRetriever {
  final AvatarLoader loader;

  private ImageView target;

  public ImageViewRetriever(final AvatarLoader loader, final String uri, final UriValidator validator, final Activity activityContext,
      final Handler activityHandler, final ImageView target) {
    super(uri, validator, activityContext, activityHandler);
    this.loader = loader;
    this.target = target;
  }

  /*
   * (non-Javadoc)
   * 
   * @see unique.packagename.contacts.AvatarRetriever #applyBitmap(android.graphics.Bitmap)
   */
  @Override
  protected final void applyBitmap(final Bitmap bitmap) {
    final AvatarBinder avatarBinder = AvatarBinderFactory.create();
    avatarBinder.setAvatar(target, bitmap);
  }
}
