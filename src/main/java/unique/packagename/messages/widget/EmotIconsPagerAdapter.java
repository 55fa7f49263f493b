/*
 * Lays the emoticon list out as pages of icon grids for a view pager. Page p holds the emoticons
 * from p*iconsPerPage up to the next page's start, in rows of columns icons, sized and padded by
 * the fields the picker sets. getCount returns pageCount as it is, so those fields must be set
 * before the pager asks for pages. A tap hands the emoticon to the listener when one is set.
 */
package unique.packagename.messages.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unique.packagename.messages.Emoticon;
import unique.packagename.messages.EmoticonMap;

/**
 * Pages of emoticon icons. HorizontalEmotIconsPicker sets the page layout fields when it is
 * measured; a tapped icon goes to the listener.
 */
final class EmotIconsPagerAdapter extends PagerAdapter {

    private final Context context;
    final Emoticon[] emoticons = EmoticonMap.emoticons;
    int iconsPerPage;
    int columns;
    int iconWidth;
    int iconHeight;
    int iconPadding;
    int pageCount;
    EmotIconPickedListener listener;

    EmotIconsPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        LinearLayout pageView = new LinearLayout(context);
        pageView.setOrientation(LinearLayout.VERTICAL);
        pageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        LinearLayout row = null;
        // The last page may be short. With 8 emoticons and 6 per page, page 0 covers indexes 0-5,
        // and page 1 stops at min(8, 12) = 8, so it holds indexes 6 and 7.
        int end = Math.min(emoticons.length, (page + 1) * iconsPerPage);
        for (int i = page * iconsPerPage; i < end; i++) {
            // A new row starts at the first icon and whenever the current row already holds
            // columns icons.
            if (row == null || row.getChildCount() == columns) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                pageView.addView(row);
            }
            // Captured by the click listener, so each icon reports its own emoticon.
            final Emoticon emoticon = emoticons[i];
            ImageView icon = new ImageView(context);
            icon.setImageResource(emoticon.imageResId);
            icon.setContentDescription(emoticon.text);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWidth, iconHeight);
            params.setMargins(iconPadding, iconPadding, iconPadding, iconPadding);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEmotIconPicked(emoticon);
                    }
                }
            });
            row.addView(icon, params);
        }
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int page, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt whenever the picker is measured again.
        return POSITION_NONE;
    }
}
