/*
 * Snaps the raw sensor orientation to 0, 90 or 270 degrees and rotates the VideoView only when the
 * snapped value changes. Readings outside the 15-degree bands, including those near 180, keep the
 * previous value; for example, 80 gives 90 while 50 keeps the old value.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.view.OrientationEventListener;

final class VideoOrientationListener extends OrientationEventListener {
    final VideoView view;

    VideoOrientationListener(VideoView view, Context context) {
        super(context, 3);
        this.view = view;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
    	// Because this starts as the current value, negative readings such as the unknown value
    	// reported for a flat device change nothing.
    	int newOrientation = view.orientation;

    	// snap to 0, 90 or 270 degrees only when close enough to them
    	if (orientation >= 0) {
	    	if (orientation > 345 || orientation < 15) {
	    		newOrientation = 0;
	    	}
	    	else if (orientation > 75 && orientation < 105) {
	    		newOrientation = 90;
	    	}
	    	else if (orientation > 255 && orientation < 285) {
	    		newOrientation = 270;
	    	}
    	}

		if (newOrientation != view.orientation) {
			view.orientation = newOrientation;
			view.setRotation(view.orientation);
		}
    }
}
