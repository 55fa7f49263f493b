/*
 * Dialpad whose layout override returns dialer_dialpad, the same id Dialpad itself uses, so it
 * behaves as a plain Dialpad.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.rcs.tamaapp.R;

public class DialpadContacts extends Dialpad {

    public DialpadContacts(Context context) {
        super(context);
    }

    public DialpadContacts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialer_dialpad;
    }
}
