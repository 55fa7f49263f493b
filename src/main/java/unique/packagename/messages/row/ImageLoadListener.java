/*
 * Adapts the loader's four view callbacks to onLoadStarted, onLoadComplete and onLoadFailed. Each
 * callback is passed on only when the view's tag equals the position given at construction. List
 * rows reuse views, so a load started for one row can finish after its view shows another row, and
 * the tag check drops such callbacks. Every callback casts the tag to Integer, so the view given
 * to the loader must carry its position as an Integer tag.
 */
package unique.packagename.messages.row;

import android.graphics.Bitmap;
import android.view.View;

import com.jalvatra.util.Log;

public abstract class ImageLoadListener extends
        com.a.a.b.a.n {

    private int position;

    public ImageLoadListener(int position) {
        this.position = position;
    }

    @Override
    public final void a(View view) {
        if (((Integer) view.getTag()) == position) {
            Log.debug();
            onLoadStarted(view);
        } else {
            Log.debug();
        }
    }

    @Override
    public final void b(View view) {
        if (((Integer) view.getTag()) == position) {
            onLoadFailed(view);
        }
    }

    @Override
    public final void a(View view, Bitmap loadedImage) {
        if (((Integer) view.getTag()) == position) {
            new StringBuilder("zzz not blocked for pos: ").append(position);
            Log.debug();
            onLoadComplete(view, loadedImage);
        } else {
            Log.debug();
        }
    }

    @Override
    public final void c(View view) {
        if (((Integer) view.getTag()) == position) {
            onLoadFailed(view);
        }
    }

    public abstract void onLoadStarted(View view);

    public abstract void onLoadComplete(View view, Bitmap loadedImage);

    public abstract void onLoadFailed(View view);

}
