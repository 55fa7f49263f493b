/*
 * Text view that applies the app font when inflated; setCustomFont lets other text views share
 * that font.
 */
package unique.packagename.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unique.packagename.dialer.widget.buttons.MultiCharacterButton;

/**
 * TextView in the app's font.
 */
public class MainTextView extends TextView {

	public MainTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout editor preview skips the font call.
		if (!isInEditMode()) {
			setCustomFont(this);
		}
	}

	public static void setCustomFont(TextView view) {
		MultiCharacterButton.setVippieLikeFont(view);
	}
}
