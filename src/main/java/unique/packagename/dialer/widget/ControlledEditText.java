/*
 * EditText that catches the back key before the input method does, calls notifyKeyboardHidden for
 * it and still lets the event go on; a CallWidgetMarker listener can be set and is dropped when
 * the view leaves its window.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ControlledEditText extends EditText {
    private CallWidgetMarker mListener;

    public ControlledEditText(Context context) {
        super(context);
    }

    public ControlledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlledEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean result;
        // Returning false leaves back unconsumed, so the input method and window still handle it,
        // e.g. to close the keyboard.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            notifyKeyboardHidden();
            result = false;
        }
        else {
            // Other keys keep the default pre-IME handling, so the IME still receives them
            // first.
            result = super.onKeyPreIme(keyCode, event);
        }
        return result;
    }
    
    private void notifyKeyboardHidden() {
    }

    public void setListener(CallWidgetMarker listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        mListener = null;
        super.onDetachedFromWindow();
    }
}
