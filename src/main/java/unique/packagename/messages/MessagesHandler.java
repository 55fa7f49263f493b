/*
 * Extends the chat handler with two messages for MessagesFragment, after ChatHandler has handled
 * every message first. Message 3, sent by refreshPresence with the status code, sets the title bar
 * inactive. Message 4 shows its String obj as presence text, blanked when the login is internal.
 */
package unique.packagename.messages;

import android.os.Message;

final class MessagesHandler extends ChatHandler {

    final MessagesFragment fragment;
    private MessagesHandler(MessagesFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    MessagesHandler(MessagesFragment fragment, byte ignored) {
        this(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        switch (msg.what) {
            case 3:
                fragment.titleBar.setActive(false);
                break;

            case 4:
                String address = (String) msg.obj;
                String displayName = fragment.displayName;
                if (fragment.isInternal()) {
                    fragment.titleBar.setPresence("");

                } else {
                    fragment.titleBar.setPresence(address);
                }
                break;

            default:
                break;
        }
    }

}
