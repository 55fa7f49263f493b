/*
 * Holds the chat title bar's views, looked up from the given layout, with the typing container
 * hidden at the start. setActive switches the root, title and avatar together. setPresence always
 * sets the text but shows it only when it is non-blank and the typing container is not on screen.
 */
package unique.packagename.messages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.contacts.TitleBarHolder;
import unique.packagename.util.StringUtils;
import unique.packagename.widget.SendingIndicator;

public final class TitleViewHolder extends TitleBarHolder
{
    ImageView avatar;
    SendingIndicator typingIndicator;
    TextView presenceText;
    LinearLayout typingContainer;
    private ViewGroup rootView;
    private Context context;

    public TitleViewHolder(View convertView, Context mContext) {
        super(convertView);

        this.context = mContext;

        avatar = (ImageView) convertView.findViewById(R.id.title_avatar);
        typingIndicator = (SendingIndicator) convertView.findViewById(R.id.activity_title_typing);
        presenceText = (TextView) convertView.findViewById(R.id.activity_title_presence);
        typingContainer = (LinearLayout) convertView.findViewById(R.id.activity_title_typing_container);

        // The root must be a ViewGroup; any other view makes this cast throw a ClassCastException.
        rootView = (ViewGroup) convertView;

        typingContainer.setVisibility(View.GONE);
    }

    /**
     * An active title bar reacts to clicks on the title and avatar (contact info); an inactive
     * one ignores them.
     */
    public final void setActive(boolean active) {
        rootView.setEnabled(active);
        titleView.setEnabled(active);
        avatar.setEnabled(active);
    }

    public final void setPresence(String paramString) {
        this.presenceText.setText(paramString);
        // Text such as "online" is shown while typing is hidden. A blank string, or any text while
        // typing is on screen, leaves the line gone.
        boolean bool = (!StringUtils.isBlank(paramString)) && (!this.typingContainer.isShown());
        this.presenceText.setVisibility(bool ? View.VISIBLE : View.GONE);
    }
}
