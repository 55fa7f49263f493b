/*
 * Lazily starts the shared background looper behind AsyncCallsManager.post2 and records its thread
 * for checkThread. quit2 stops the looper and lets the next getHandler start a new one.
 */
package com.jalvatra.sip;

import android.os.Handler;
import android.os.Looper;

import unique.packagename.util.BackgroundLooper;

final class CallThread {

    final AsyncCallsManager owner;
    private Handler handler;

    /**
     * Set when the handler is created; quit2 leaves it unchanged.
     */
    Thread thread;

    CallThread(final AsyncCallsManager manager) {
        this.owner = manager;
    }

    final synchronized Handler getHandler() {
        if (null == this.handler) {
            final BackgroundLooper threadGetter = new BackgroundLooper();
            this.handler = new ThreadMessageHandler(this, threadGetter.getLooper());
            this.thread = threadGetter.thread;
        }
        return this.handler;
    }

    public final synchronized void quit2() {
        if (null != this.handler) {
            final Looper looper = this.handler.getLooper();
            looper.quit();
            this.handler = null;
        }
    }
}
