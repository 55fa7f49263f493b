/*
 * RelativeLayout for the emoticon picker that stores one EmotIconPickedListener and names
 * messages_emot_icons_picker as its content layout; nothing here inflates that layout or calls the
 * listener.
 */
package unique.packagename.messages.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.rcs.tamaapp.R;

final public class EmotIconsPickerView extends RelativeLayout {
    
    private EmotIconPickedListener emotIconPickedListener;
    
    public final void setEmotIconPickedListener(EmotIconPickedListener listener) {
        emotIconPickedListener = listener;
    }

    protected final int getContentLayoutId() {
        return R.layout.messages_emot_icons_picker;
    }

    protected EmotIconsPickerView(Context context) {
        super(context);
    }
}
