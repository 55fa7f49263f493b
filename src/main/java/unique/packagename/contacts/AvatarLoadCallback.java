/*
 * Adapts the bitmap callback interface to an AvatarBinder: the constructor captures a binder and
 * an ImageView, and each bitmap passed to onBitmapLoaded is bound onto that view through the
 * binder.
 */
package unique.packagename.contacts;

import android.graphics.Bitmap;
import android.widget.ImageView;

import unique.packagename.features.avatar2.AvatarBinder;
import unique.packagename.util.BitmapCallback;

final class AvatarLoadCallback implements BitmapCallback {
  final ContactListItem owner;

  final AvatarBinder target;

  final ImageView view;

  AvatarLoadCallback(final ContactListItem owner, final AvatarBinder target, final ImageView view) {
    this.owner = owner;
    this.target = target;
    this.view = view;
  }

  /*
   * (non-Javadoc)
   * @see unique.packagename.util.BitmapCallback#onBitmapLoaded(android.graphics.Bitmap)
   */
  public final void onBitmapLoaded(final Bitmap bitmap) {
    target.setAvatar(view, bitmap);
  }

}
