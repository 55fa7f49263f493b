/*
 * Bundles the context, a UI handler and the list adapter. Rows use them to start activities, read
 * resources and rebind the list.
 */
package unique.packagename.messages.row;

import android.content.Context;
import android.os.Handler;
import android.widget.BaseAdapter;

public final class MessageListContext {

    Context context;
    Handler handler;

    BaseAdapter adapter;

    public MessageListContext(Context context, Handler uiHandler,
            BaseAdapter adapter) {
        this.context = context;
        this.handler = uiHandler;
        this.adapter = adapter;
    }
}
