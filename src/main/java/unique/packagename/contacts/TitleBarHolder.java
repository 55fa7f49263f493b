/*
 * Wraps an activity title bar, holding its icon and title views. The icon starts hidden; setTitle
 * and setIconVisible update the views.
 */
package unique.packagename.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

public class TitleBarHolder
{

    public TitleBarHolder(View targetView)
    {
        iconView = (ImageView)targetView.findViewById(R.id.activity_title_icon);
        titleView = (TextView)targetView.findViewById(R.id.activity_title);
        // Hidden by default until setIconVisible(true) is called.
        setIconVisible(false);
    }

    public final void setTitle(String title)
    {
        titleView.setText(title);
    }
    public final void setIconVisible(boolean visibility)
    {
        // GONE, unlike INVISIBLE, also frees the icon's layout space.
        iconView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private ImageView iconView;
    public TextView titleView;
}
