/*
 * Carries one avatar request from a background thread to the activity's thread. run looks up the
 * contact for uri and asks ContactsRepository for its photo, passing itself as the BitmapCallback.
 * A bitmap returned at once, or passed later to onBitmapLoaded, goes to deliverBitmap, which
 * applies it directly on the activity handler's thread or posts a BitmapTask there. setAvatar then
 * drops the bitmap if the request was cancelled, the activity is finishing or the validator
 * rejects it; otherwise it calls the subclass's applyBitmap.
 */
package unique.packagename.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.jalvatra.contacts.Contact;
import com.jalvatra.util.Log;

import unique.packagename.util.BitmapCallback;

/**
 * <p>
 * Retrieves all avatar information.
 * </p>
 * 
 */
public abstract class AvatarRetriever implements Runnable, BitmapCallback {
  /**
   * Read and written only through synchronized cancel and isActive, because cancel and setAvatar
   * can run on different threads.
   */
  private boolean active = true;

  protected String uri;

  private UriValidator validator;

  private Activity activity;

  private Handler handler;

  /*
   * (non-Javadoc)
   * @see unique.packagename.util.BitmapCallback#onBitmapLoaded(android.graphics.Bitmap)
   */
  public final void onBitmapLoaded(final Bitmap bitmap) {
    // Forwards the bitmap even when it is null, so applyBitmap implementations receive null from
    // this path.
    String.format("ContactAvatarRetriever avatar retrieving finished for: %s - image available: %b", uri, bitmap != null);
    Log.trace();
    deliverBitmap(bitmap);
  }

  public AvatarRetriever(final String uri, final UriValidator validator, final Activity activityContext, final Handler activityHandler) {
    this.uri = uri;
    this.validator = validator;
    this.activity = activityContext;
    handler = activityHandler;
  }

  /**
   * Permanently cancels this retriever from updating any avatar image.
   */
  public final synchronized void cancel() {
    active = false;
  }

  private synchronized boolean isActive() {
    return active;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public void run() {
    try {
      String.format("ContactAvatarRetriever retrieving avatar for: %s", uri);
      Log.trace();

      Contact c = ContactsRepository.getInstance().getContactByNumber(uri, true);
      // A missing contact or one with a negative id gets no photo request, so run delivers
      // nothing.
      if (c != null && c.id >= 0) {
        String.format("ContactAvatarRetriever retrieving avatar for: %s", c);
        Log.trace();
        final Bitmap bitmap = ContactsRepository.getInstance().getPhoto(c, this);
        // A null result here leaves delivery to any later onBitmapLoaded call on this callback.
        if (bitmap != null) {
          String.format("ContactAvatarRetriever retrieving avatar for: %s - using cached image", uri);
          Log.trace();
          deliverBitmap(bitmap);
        }
      }
    } catch (Exception e) {
      // Failures are logged and swallowed so the exception does not propagate out of run on the
      // handler's thread.
      new StringBuilder("ContactAvatarRetriever error loading avatar: ").append(e);
      Log.warn();
    }
  }

  private void deliverBitmap(final Bitmap bitmap) {
    // When AvatarLoader posts run, it executes on the loader's background looper, so delivery from
    // run takes the post branch below.
    if (handler.getLooper().getThread().equals(Thread.currentThread())) {
      // no choice but to set avatar now
      setAvatar(bitmap);
    }
    else {
      // Posting defers the checks in setAvatar until the task runs, so a cancel issued after
      // posting still suppresses the bitmap.
      handler.post(new BitmapTask(this, bitmap));
    }
  }

  /**
   * A null activity or validator skips that check; a cancelled retriever is checked first.
   */
  final void setAvatar(final Bitmap bitmap) {
    try {
      // only set if retriever is still active
      if (!isActive()) {
        // odd state
        Log.warn();
      }
      else if (activity != null && activity.isFinishing()) {
        String.format("ContactAvatarRetriever setting avatar for: %s - activity no longer valid", uri);
        Log.trace();
      }
      else if (validator != null && !validator.isStillValid()) {
        // ok, we don't want the image anymore
        String.format("ContactAvatarRetriever setting avatar for: %s - uri no longer valid", uri);
        Log.trace();
      }
      else {
        new StringBuilder("ContactAvatarRetriever setting avatar for: ").append(uri);
        Log.debug();
        applyBitmap(bitmap);
      }
    } catch (Exception e) {
      String.format("ContactAvatarRetriever error setting avatar for uri:%s e:%s", uri, e);
      Log.warn();
    }
  }

  /**
   * Called on the activity handler's thread, only after every check in setAvatar has passed; the
   * bitmap may be null.
   */
  protected abstract void applyBitmap(final Bitmap bitmap);

  /*
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(final Object obj) {
    // Equality and hash depend only on uri, so retrievers for the same uri compare equal even when
    // one is cancelled.
    if (!(obj instanceof AvatarRetriever)) return false;
    if (obj == this) return true;
    return ((AvatarRetriever) obj).uri.equals(uri);
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    return uri.hashCode();
  }
}
