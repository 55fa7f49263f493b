/*
 * Loads one thread type in the background: it fetches that type's threads from the messages
 * provider, attaches the matching contact to each, and posts them to the handler as code 0 with
 * the type in arg1. The fragment sets handler before start() and may clear it later to discard the
 * result.
 */
package unique.packagename.messages;

import android.os.Handler;

import java.util.Enumeration;
import java.util.Vector;

import com.jalvatra.messages.MessageThread;

import unique.packagename.VippieApplication;

final class ThreadsLoaderThread extends Thread {

    Handler handler;
    private int threadType;

    public ThreadsLoaderThread(int threadType) {
        this.threadType = threadType;
    }

    @Override
    public final void run() {
        int t = threadType;
        Vector vector = VippieApplication.getMessagesProvider().getThreadsByType(t);
        if (vector != null) {
            for (Enumeration e = vector.elements(); e.hasMoreElements();) {
                MessageThread thread = (MessageThread) e.nextElement();
                thread.setContact(VippieApplication.getContactsProvider().getContactByNumber(thread.displayName, true));
            }
        }
        // The field is read once into a local, so the fragment clearing it cannot take effect
        // between the null check and the send.
        Handler handler1 = handler;
        if (handler1 != null) {
            handler1.sendMessage(handler1.obtainMessage(0, t, 0, vector));
        }
    }
}
