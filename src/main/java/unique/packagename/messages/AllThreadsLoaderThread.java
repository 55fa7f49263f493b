/*
 * Loads message threads in the background for every type listed in the fragment's shared
 * threadTypes array and attaches a contact to each thread. It then hands the combined vector to
 * the handler as message code 1. The fragment sets handler before start() and clears it to null
 * when it no longer wants this result.
 */
package unique.packagename.messages;

import android.os.Handler;

import java.util.Enumeration;
import java.util.Vector;

import com.jalvatra.messages.MessageThread;

import unique.packagename.VippieApplication;

final class AllThreadsLoaderThread extends Thread {

    Handler handler;

    @Override
    public final void run() {
        Vector vector = new Vector();
        // When no type list is set, types 0 and 2 are used. The default is stored back into the
        // static field, so onThreadChanged later sees two types and reloads everything.
        if (MessagesThreadsFragment.threadTypes == null) {
            MessagesThreadsFragment.threadTypes = (new int[] {
                    0, 2
            });
        }
        int i = 0;
        int[] types = MessagesThreadsFragment.threadTypes;
        int count = types.length;
        while (i < count) {
            int type = types[i];
            vector.addAll(loadThreadsOfType(type));
            i++;
        }
        // The field is read once into a local, so the fragment clearing it to null cannot take
        // effect between the null check and the send.
        Handler handler1 = handler;
        if (handler1 != null)
            handler1.sendMessage(handler1.obtainMessage(1, vector));
    }

    /**
     * Returns the provider's vector for one type, with each thread's contact looked up by its
     * displayName and set in place. When the provider returns null, null is returned unchanged.
     */
    private static Vector loadThreadsOfType(int type) {
        Vector vector = VippieApplication.getMessagesProvider().getThreadsByType(type);
        if (vector != null) {
            for (Enumeration e = vector.elements(); e.hasMoreElements();) {
                MessageThread thread = (MessageThread) e.nextElement();
                thread.setContact(VippieApplication.getContactsProvider().getContactByNumber(thread.displayName, true));
            }
        }
        return vector;
    }
}
