/*
 * Resolves an address through AddressDispatcher. On onFirst it starts the fragment's load thread
 * with the message type, the delivered string and the flag saved by startLoad; onSecond only logs
 * an error.
 */
package unique.packagename.messages;

import com.jalvatra.util.Log;

final class LoadCallback implements TextCallback {
    final BaseMessagesFragment owner;
    private final AddressDispatcher helper;
    private boolean sendFlag;

    private LoadCallback(BaseMessagesFragment baseMessagesFragment) {
        this.owner = baseMessagesFragment;
        this.helper = new AddressDispatcher();
    }

    LoadCallback(BaseMessagesFragment baseMessagesFragment, byte paramByte) {
        this(baseMessagesFragment);
    }

    /**
     * The flag must be stored before the dispatch, because onFirst reads it from the field rather
     * than receiving it as an argument.
     */
    public final synchronized void startLoad(String paramString, boolean paramBoolean) {
        this.sendFlag = paramBoolean;
        AddressDispatcher.dispatch(paramString, this);
    }

    @Override
    public final void onFirst(String paramString) {
        Log.debug();
        this.owner.startLoadThread(this.owner.getMessageType(), paramString, this.sendFlag);
    }

    @Override
    public final void onSecond(String paramString) {
        Log.error();
    }
}
