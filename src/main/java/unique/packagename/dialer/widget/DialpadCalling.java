/*
 * Dialpad that inflates the calling_dialpad layout, or reports layout id 0 in the layout editor;
 * everything else comes from Dialpad.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.rcs.tamaapp.R;

public class DialpadCalling extends Dialpad {

    public DialpadCalling(Context context) {
        super(context);
    }

    public DialpadCalling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return isInEditMode() ? 0 : R.layout.calling_dialpad;
    }
}
