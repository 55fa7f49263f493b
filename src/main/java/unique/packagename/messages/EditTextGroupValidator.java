/*
 * Enables a button only while every registered text field holds non-blank text. One shared watcher
 * on each added field calls updateButtonState on each edit, and adding or removing a field
 * re-checks at once. The button therefore follows both typing and changes to the group.
 */
package unique.packagename.messages;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EditTextGroupValidator {
    private final Set editTexts;
    private final TextWatcher watcher;
    private View button;

    public EditTextGroupValidator(View multiFieldAction) {
        // The copy-on-write set holds each field at most once and lets updateButtonState iterate
        // while fields are added or removed.
        editTexts = new CopyOnWriteArraySet();
        watcher = new ValidatorWatcher(this, (byte) 0);
        button = multiFieldAction;
    }

    /** add an instance to group */
    public final void addEditText(EditText txt) {
        txt.addTextChangedListener(watcher);
        editTexts.add(txt);
        updateButtonState();
    }

    /** remove if exists */
    public final void removeEditText(EditText txt) {
        if (editTexts.contains(txt)) {
            txt.removeTextChangedListener(watcher);
            editTexts.remove(txt);
            updateButtonState();
        }
    }

    /**
     * Stops at the first field whose trimmed text is empty. A field holding only "  " disables the
     * button, while an empty group keeps result true and enables it.
     */
    final void updateButtonState() {
        Iterator iterator = editTexts.iterator();
        boolean result = true;
        while (true) {
            if (!iterator.hasNext()) {
                break;
            } else {
                EditText editText = (EditText) iterator.next();
                if (editText.getText().toString().trim().equals("")) {
                    result = false;
                    break;
                }
            }
        }
        if (result) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
    }
}
