/*
 * Base for input watchers that recolour a field and notify the subclass after each edit.
 * Subclasses supply the field, the rule and the valid colour, and afterTextChanged checks the
 * whole text rather than just the changed part.
 */
package unique.packagename.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.rcs.tamaapp.R;

/**
 * Checks the input after each change: valid text gets getTextColor() and onValid(), invalid text
 * the warning colour and onInvalid().
 */
public abstract class ValidatedTextWatcher implements TextWatcher {

	protected final Context context;

	protected ValidatedTextWatcher(Context context) {
		this.context = context;
	}

	public abstract EditText getInputField();

	public abstract boolean isValid(String text);

	public abstract void onValid();

	public abstract void onInvalid();

	protected abstract int getTextColor();

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (isValid(s.toString())) {
			getInputField().setTextColor(getTextColor());
			onValid();
		} else {
			// The warning colour comes from resources and is the same for every subclass; only the
			// valid colour is theirs to choose.
			getInputField().setTextColor(context.getResources().getColor(R.color.text_watcher_default_invalid));
			onInvalid();
		}
	}
}
