/*
 * Handler bound to the CallThread looper; it takes no action on messages, so that looper only runs
 * the Runnables posted through post2.
 */
package com.jalvatra.sip;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ThreadMessageHandler extends Handler {

    final CallThread owner;

    public ThreadMessageHandler(final CallThread owner, final Looper looper) {
        super (looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage (final Message msg) {
        super.handleMessage (msg);

        final int what = msg.what;
    }
}
