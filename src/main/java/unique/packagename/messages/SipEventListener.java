/*
 * Presence listener that the fragment registers while resumed. Loss and reset of presence each
 * post a full list redraw onto the fragment's handler; single presence updates are ignored.
 */
package unique.packagename.messages;

import com.jalvatra.sip.PresenceListener;
import com.jalvatra.sip.SipUri;

final class SipEventListener implements PresenceListener {

    final MessagesThreadsFragment fragment;

    private SipEventListener(MessagesThreadsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument is unused and only selects this package-visible constructor.
     */
    SipEventListener(MessagesThreadsFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    public final void onPresenceLost() {
        fragment.handler.post(new PresenceLostRefreshRunnable(this));
    }

    @Override
    public final void onPresenceUpdate(SipUri uri, String status) {
    }

    @Override
    public final void onPresenceReset() {
        fragment.handler.post(new PresenceResetRefreshRunnable(this));
    }
}
