/*
 * Status strip with registration and account labels and a presence icon. The constructor inflates
 * dialer_status_bar into this layout. onFinishInflate, which the framework calls once the view has
 * been built from XML, then looks up the three children, so every setter needs it to have run
 * first. Each label takes either a plain string or a string resource id.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;

public class StatusBar extends LinearLayout {
    private TextView registerStateView;
    private TextView accountStateView;
    private ImageView presenceIcon;

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The only constructor takes an AttributeSet, the form the XML inflater calls.
        LayoutInflater.from(context).inflate(R.layout.dialer_status_bar, this);
    }

    @Override
    protected void onFinishInflate() {
        registerStateView = (TextView) findViewById(R.id.status_register);
        accountStateView = (TextView) findViewById(R.id.status_account);
        presenceIcon = (ImageView) findViewById(R.id.status_vippie_presence_icon);
    }

    public void setRegisterStateText(String text) {
        registerStateView.setText(text);
    }

    /**
     * TextView looks the id up as a string resource, so an unknown id throws from setText.
     */
    public void setRegisterStateText(int resId) {
        registerStateView.setText(resId);
    }

    /**
     * state is a string resource id for the registration state. "Not registered" and "trying"
     * share the gray icon. Any other id hides the icon, and the listed ids change the image
     * and make the icon visible again.
     */
    public void setStatusIcon(int state) {
        presenceIcon.setVisibility(View.VISIBLE);
        switch (state) {
        case R.string.account_registered:
            presenceIcon.setImageResource(R.drawable.ic_status_green);
            break;
        case R.string.account_not_registered:
            presenceIcon.setImageResource(R.drawable.ic_status_gray);
            break;

        case R.string.account_trying_register:
            presenceIcon.setImageResource(R.drawable.ic_status_gray);
            break;

        default:
            presenceIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void setAccountStateText(String text) {
        accountStateView.setText(text);
    }

    public void setAccountStateText(int resId) {
        accountStateView.setText(resId);
    }
}
