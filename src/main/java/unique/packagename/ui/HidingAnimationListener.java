/*
 * Turns the view GONE once the animation ends, so a hiding animation can play to its finish before
 * the view leaves the layout.
 */
package unique.packagename.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view (GONE) when its hiding animation ends.
 */
public final class HidingAnimationListener implements Animation.AnimationListener {

	final View view;

	public HidingAnimationListener(View view) {
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The view stays visible while the animation runs; it is hidden only here, after the last
		// frame.
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
