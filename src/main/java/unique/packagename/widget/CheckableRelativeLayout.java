/*
 * Relative layout implementing Checkable so a list's choice mode can mark the row, exposing
 * state_checked to its background drawables; setEnabledToCheck(false) freezes whatever state the
 * row has.
 */
package unique.packagename.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * List row that shows the checked state (state_checked). While checking is disabled, its state
 * stays as it is.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };

	private boolean checked;
	private boolean enabledToCheck = true;

	public CheckableRelativeLayout(Context context) {
		super(context);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnabledToCheck(boolean enabled) {
		enabledToCheck = enabled;
	}

	@Override
	public void setChecked(boolean value) {
		// Equal values cause no drawable refresh; while checking is disabled, calls from toggle()
		// and from list choice updates are ignored as well.
		if (enabledToCheck && checked != value) {
			checked = value;
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so mergeDrawableStates has room for state_checked when the
		// row is checked.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(state, CHECKED_STATE);
		}
		return state;
	}
}
