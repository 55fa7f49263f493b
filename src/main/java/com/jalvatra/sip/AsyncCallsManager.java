/*
 * Queues call operations onto per-peer background threads, so each remote URI's operations run in
 * order away from the caller's thread. Each public call method looks up or creates a CallSlot
 * keyed by the call's URI, then sends a CallMessageHandler message to that slot's looper. The slot
 * thread later calls back into sipCallsManager. A separate CallThread supplies the thread that
 * post2 uses and checkThread compares against. open must be called before any operation is
 * accepted, and close stops every slot and the shared thread.
 */
package com.jalvatra.sip;

import android.os.Handler;

import com.jalvatra.util.Uri;

import java.util.Vector;

/**
 * Expose AbstractSipCallsManager operations to call executor with synchronization
 */
public final class AsyncCallsManager implements CallExecutor {

    /**
     * One slot per remote URI, searched linearly; entries are removed only by close.
     */
    private final Vector <CallSlot> handlers = new Vector <CallSlot>();
    private final CallThread threadHolder = new CallThread(this);
    /**
     * False until open and again after close; while it is false, getCallSlot refuses to hand out
     * slots.
     */
    private boolean opened;

    AbstractSipCallsManager sipCallsManager;

    public AsyncCallsManager(final AbstractSipCallsManager sipCallsManager) {
        this.sipCallsManager = sipCallsManager;
    }

    @Override
    public final void checkThread(final String name) {
        // The thread exists only once post2 has first obtained the handler, so a check made before
        // any post only warns.
        final Thread asyncThread = this.threadHolder.thread;
        if (null == asyncThread) {
            com.jalvatra.util.Log.warn();
        } else {
            final Thread currentThread = Thread.currentThread();
            // Logs an error when called from any thread other than the post2 thread; it never
            // throws.
            if (!currentThread.equals(asyncThread)) {
                com.jalvatra.util.Log.error();
            }
        }
    }

    /**
     * Failures, including a closed manager, are only logged, so the caller gets no signal that the
     * call was not queued.
     */
    public final synchronized void makeCall(final SipCall call) {
        try {
            final CallSlot callSlot = getCallSlot(call.getUri2());
            final Handler handler = callSlot.getHandler();
            handler.sendMessage(handler.obtainMessage(CallMessageHandler.MAKE_CALL, call));
        }
        catch (final Exception e) {
            com.jalvatra.util.Log.warn("AsynCallsManagerExecutor: makeCall", e);
        }
    }

    @Override
    public final synchronized void endCall(final SipCall call) {
        try	{
            final CallSlot callSlot = getCallSlot(call.getUri2());
            final Handler handler = callSlot.getHandler();
            handler.sendMessage(handler.obtainMessage(CallMessageHandler.END_CALL, call));
        }
        catch (final Exception e) {
            com.jalvatra.util.Log.warn("AsynCallsManagerExecutor: endCall", e);
        }
    }

    public final synchronized void acceptCall(final SipCall call, final boolean accept) {
        try {
            final CallSlot callSlot = getCallSlot(call.getUri2());
            final Handler handler = callSlot.getHandler();
            // The boolean travels in arg1 as 1 or 0, and CallMessageHandler reads 1 as true.
            handler.sendMessage(handler.obtainMessage(CallMessageHandler.ACCEPT_CALL, accept ? 1 : 0, 0, call));
        }
        catch (final Exception e) {
            com.jalvatra.util.Log.warn("AsynCallsManagerExecutor: acceptCall", e);
        }
    }

    public final synchronized void setCallHold(final SipCall call, final boolean hold) {
        try {
            final CallSlot callSlot = getCallSlot(call.getUri2());
            final Handler handler = callSlot.getHandler();
            handler.sendMessage(handler.obtainMessage(CallMessageHandler.SET_CALL_HOLD, hold ? 1 : 0, 0, call));
        }
        catch (final Exception e) {
            com.jalvatra.util.Log.warn("AsynCallsManagerExecutor: setCallHold", e);
        }
    }

    public final synchronized void toggleVideoStream(final SipCall call) {
        try	{
            final CallSlot callSlot = getCallSlot(call.getUri2());
            final Handler handler = callSlot.getHandler();
            handler.sendMessage(handler.obtainMessage(CallMessageHandler.SEND_CALL_VIDEO, call));
        } catch (final Exception e) {
            com.jalvatra.util.Log.warn("AsynCallsManagerExecutor: toggleVideoStream", e);
        }
    }

    /**
     * Returns the existing slot for an equal URI, or appends a new one whose callIndex is -1. It
     * throws when the manager is not opened, and every caller catches and logs that.
     */
    final synchronized CallSlot getCallSlot(final Uri uri) throws Exception {
        if (!this.opened) {
            throw new Exception("Call handler not opened");
        }
        // lookup executor
        CallSlot callSlot = null;
        synchronized (this.handlers) {
            for (final CallSlot element : this.handlers) {
                if (uri.equals(element.uri)) {
                    callSlot = element;
                    break;
                }
            }
            // create new executor if necessary
            if (null == callSlot) {
                callSlot = new CallSlot(this);
                callSlot.uri = uri;
                this.handlers.add(callSlot);
            }
        }
        return callSlot;
    }

    public final synchronized void open() {
        this.opened = true;
    }

    /**
     * Clears opened first so no new slot is handed out, then quits the post thread and each slot's
     * looper; messages still queued on those loopers are dropped.
     */
    public final synchronized void close() {
        this.opened = false;

        // stop posting notifications
        threadHolder.quit2();

        // stop call manager's handlers
        synchronized (this.handlers) {
            for (final CallSlot call : this.handlers) {
                call.stopHandler();
            }
            this.handlers.clear();
        }
    }

    @Override
    public final void post2(final Runnable r) {
        // Creates the shared background thread on first use; a post after close starts a fresh
        // one.
        this.threadHolder.getHandler().post(r);
    }
}
