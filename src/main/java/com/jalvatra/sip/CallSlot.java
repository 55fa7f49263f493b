/*
 * Holds one remote URI's call state and lazily creates a background looper whose
 * CallMessageHandler runs that peer's queued operations. stopHandler quits the looper, and a later
 * getHandler starts a new one.
 */
package com.jalvatra.sip;

import android.os.Handler;
import android.os.Looper;

import com.jalvatra.util.Uri;

import unique.packagename.util.BackgroundLooper;

final class CallSlot {

    final AsyncCallsManager owner;

    public Uri uri;
    private Handler handler;

    /**
     * Index from the last MAKE_CALL that returned one; -1 until then.
     */
    public int callIndex;

    CallSlot(final AsyncCallsManager manager) {
        this.owner = manager;
        this.callIndex = -1;
    }

    public final synchronized void stopHandler() {
        if (null != this.handler) {
            final Looper looper = this.handler.getLooper();
            looper.quit();
            this.handler = null;
        }
    }

    final synchronized Handler getHandler() {
        if (null == this.handler)
        {
            final BackgroundLooper threadGetter = new BackgroundLooper();
            this.handler = new CallMessageHandler(this, threadGetter.getLooper());
        }
        return this.handler;
    }

}
