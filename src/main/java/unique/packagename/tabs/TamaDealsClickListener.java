/*
 * Opens SimpleWebView on the address held in the tama_deals string resource, titled by
 * more_tama_deals, and sets pendingDrawerClose so the drawer closes in onStop. Both strings are
 * read through the fragment, which must therefore be attached when clicked.
 */
package unique.packagename.tabs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rcs.tamaapp.R;

import unique.packagename.dialer.SimpleWebView;

final class TamaDealsClickListener implements View.OnClickListener {
    final Context context;
    final MoreFragment fragment;

    TamaDealsClickListener(final MoreFragment moreFragment, final Context context) {
        this.fragment = moreFragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        fragment.pendingDrawerClose = true;
        Intent intent = new Intent(this.context, SimpleWebView.class);
        SimpleWebView.putUri(intent, fragment.getString(R.string.tama_deals));
        SimpleWebView.putTitle(intent, fragment.getString(R.string.more_tama_deals));
        fragment.startActivity(intent);
    }

}
