/*
 * Schedules avatar retrievals on a background looper that each loader creates for itself. Each
 * load wraps the request in an AvatarRetriever subclass: ImageViewRetriever targets an ImageView
 * and CallbackAvatarRetriever targets an AvatarCallback. Both overloads cancel any older retriever
 * for the same uri and post the new one to the background handler. shutdown quits that looper,
 * after which every load throws. All methods share the pending map and handler under the loader's
 * monitor.
 */
package unique.packagename.contacts;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;

import java.util.HashMap;

import unique.packagename.util.BackgroundLooper;

/**
 * Retrieves avatar images from the contacts provider.
 * 
 */
public final class AvatarLoader {
  /**
   * Maps uri to its latest retriever; replacing an entry after cancelling the old one means only
   * the newest request for a uri can still apply a bitmap.
   */
  private final HashMap pending = new HashMap();

  /**
   * Set to null by shutdown, which is how both load overloads detect a destroyed loader.
   */
  private Handler handler = new Handler((new BackgroundLooper()).getLooper());

  public final synchronized void load(final String uri, final UriValidator validator, final ImageView view, final Activity activityContext, final Handler activityHandler) {
    if (handler == null) {
      throw new IllegalStateException("Already destroyed");
    }

    // cancel any pending
    AvatarRetriever oldRetriever = (AvatarRetriever) pending.get(uri);
    // Cancelling only sets a flag, so the old retriever may still run, but its setAvatar then
    // drops the result.
    if (oldRetriever != null) {
      oldRetriever.cancel();
    }

    // start new
    final AvatarRetriever r = new ImageViewRetriever(this, uri, validator, activityContext, activityHandler, view);
    pending.put(uri, r);
    handler.post(r);
  }

  public final synchronized void load(final String uri, final AvatarCallback callback, final Activity activityContext, final Handler activityHandler) {
    if (handler == null) {
      throw new IllegalStateException("Already destroyed");
    }

    // cancel any pending
    AvatarRetriever oldRetriever = (AvatarRetriever) pending.get(uri);
    if (oldRetriever != null) {
      oldRetriever.cancel();
    }

    // start new
    final AvatarRetriever r = new CallbackAvatarRetriever(this, uri, activityContext, activityHandler, callback);
    pending.put(uri, r);
    handler.post(r);
  }

  public final synchronized void shutdown() {
    if (handler != null) {
      // Quitting the looper drops any retrievers still queued on it; nulling the handler makes
      // later loads throw IllegalStateException.
      handler.getLooper().quit();
      handler = null;
    }
  }

}
