package unique.packagename.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Title bar of a screen; its first child (the back arrow) closes the screen.
 */
public class TitleBar extends LinearLayout {

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View back = getChildCount() > 0 ? getChildAt(0) : this;
		back.setOnClickListener(new BackClickListener(this, getContext()));
	}
}
