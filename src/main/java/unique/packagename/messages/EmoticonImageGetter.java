package unique.packagename.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.rcs.tamaapp.R;

/**
 * Supplies the emoticon images for the &lt;img&gt; tags MessageHtmlFormatter puts in message text;
 * the source is the emoticon text.
 */
public final class EmoticonImageGetter implements Html.ImageGetter {

    private final Context context;

    public EmoticonImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        int resId = EmoticonMap.getImage(source);
        if (resId == 0) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        int width = context.getResources().getDimensionPixelSize(R.dimen.emot_icons_picker_icon_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.emot_icons_picker_icon_height);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
