/*
 * Connects text edits to EditTextGroupValidator: one instance is shared by all of a validator's
 * fields, and each change re-runs updateButtonState, so the button follows every keystroke.
 */
package unique.packagename.messages;

import android.text.Editable;
import android.text.TextWatcher;

final class ValidatorWatcher implements TextWatcher {
    final EditTextGroupValidator owner;

    private ValidatorWatcher(EditTextGroupValidator paramGroupValidator) {
        this.owner = paramGroupValidator;
    }

    ValidatorWatcher(EditTextGroupValidator paramGroupValidator, byte paramByte) {
        this(paramGroupValidator);
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    /**
     * The field already holds the changed text when this callback runs, so the validator's check
     * sees the new content.
     */
    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        this.owner.updateButtonState();
    }
}
