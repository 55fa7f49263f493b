/*
 * Turns the view VISIBLE as the animation starts, so a showing animation is seen from its very
 * first frame.
 */
package unique.packagename.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes the view visible when its showing animation starts.
 */
public final class ShowingAnimationListener implements Animation.AnimationListener {

	final View view;

	public ShowingAnimationListener(View view) {
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// Set at the start rather than the end, since a GONE view would draw none of the
		// animation.
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
