/*
 * Builds the splash view in code: the app icon above the app name, both centred.
 */
package unique.packagename.features.splash;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.VippieApplication;

/**
 * The splash screen's view: the app's icon above its name, centred.
 */
public final class SplashLayout {

	/**
	 * Only the static factory is meant to be used, so no instances are made.
	 */
	private SplashLayout() {
	}

	public static View createLayout() {
		// The application context lets the view be built without an Activity.
		Context context = VippieApplication.getAppContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// CENTER gravity centres the icon and name both across and down the screen.
		root.setGravity(Gravity.CENTER);
		ImageView logo = new ImageView(context);
		logo.setImageResource(R.drawable.icon);
		TextView name = new TextView(context);
		name.setText(R.string.app_name);
		name.setGravity(Gravity.CENTER);
		root.addView(logo);
		root.addView(name);
		return root;
	}
}
