/*
 * Callback that receives a picked Emoticon through onEmotIconPicked.
 */
package unique.packagename.messages.widget;

import unique.packagename.messages.Emoticon;

public interface EmotIconPickedListener {
    void onEmotIconPicked(Emoticon emoticon);
}
