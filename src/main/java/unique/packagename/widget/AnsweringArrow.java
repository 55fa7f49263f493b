/*
 * Pulsing arrow view: startAnimating fades it between full and one-fifth opacity, and
 * stopAnimating clears the animation.
 */
package unique.packagename.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Arrow of the incoming call screen that pulses to show where to slide.
 */
public class AnsweringArrow extends ImageView {

	public AnsweringArrow(Context context) {
		super(context);
	}

	public AnsweringArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAnimating() {
		Animation pulse = new AlphaAnimation(1.0F, 0.2F);
		pulse.setDuration(600L);
		// With REVERSE and INFINITE the arrow fades out over 600 ms and back in over 600 ms, so
		// one full pulse takes 1.2 s, until stopAnimating is called.
		pulse.setRepeatMode(Animation.REVERSE);
		pulse.setRepeatCount(Animation.INFINITE);
		startAnimation(pulse);
	}

	public void stopAnimating() {
		clearAnimation();
	}
}
