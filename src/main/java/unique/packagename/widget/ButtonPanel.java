/*
 * Abstract panel that inflates its own layout in the constructor and routes clicks and long clicks
 * of chosen child buttons to overridable hooks through one shared listener.
 */
package unique.packagename.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Panel inflating getLayoutId() into itself and passing clicks and long clicks of the buttons
 * listed by getButtonsIds() to onButtonClick and onButtonLongClick.
 */
public abstract class ButtonPanel extends LinearLayout {

	public ButtonPanel(Context context) {
		super(context);
		init();
	}

	public ButtonPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Runs from the constructors, so getLayoutId and getButtonsIds are called before a subclass's
	 * field initializers run and see those fields at their default values. Ids that are missing
	 * from the layout are skipped.
	 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
		PanelClickListener listener = new PanelClickListener(this);
		for (int id : getButtonsIds()) {
			View button = findViewById(id);
			if (button != null) {
				button.setOnClickListener(listener);
				button.setOnLongClickListener(listener);
			}
		}
	}

	protected abstract int getLayoutId();

	protected abstract int[] getButtonsIds();

	public final Button getButton(int id) {
		return (Button) findViewById(id);
	}

	protected void onButtonClick(Button btn) {
	}

	/**
	 * By default a long click goes to the button itself; returning false leaves it unconsumed, so
	 * the ordinary click still follows when the finger lifts.
	 */
	protected boolean onButtonLongClick(Button btn) {
		return btn.onLongPress();
	}

	static final class PanelClickListener implements View.OnClickListener, View.OnLongClickListener {
		final ButtonPanel panel;

		PanelClickListener(ButtonPanel panel) {
			this.panel = panel;
		}

		@Override
		public final void onClick(View view) {
			panel.onButtonClick((Button) view);
		}

		@Override
		public final boolean onLongClick(View view) {
			return panel.onButtonLongClick((Button) view);
		}
	}
}
