/*
 * Re-queries the conversation partner's presence through MessagesFragment.refreshPresence whenever
 * presence is reset or lost, and ignores per-contact updates. The fragment adds it on resume and
 * removes it on pause.
 */
package unique.packagename.messages;

import com.jalvatra.sip.SipUri;

final class PresenceRefreshListener implements com.jalvatra.sip.PresenceListener {

    final MessagesFragment fragment;
    private PresenceRefreshListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    PresenceRefreshListener(MessagesFragment fragment, byte ignored) {
        this(fragment);
    }

    @Override
    public void onPresenceUpdate(SipUri contact, String state) {
    }

    @Override
    public void onPresenceReset() {
        fragment.refreshPresence();
    }

    @Override
    public void onPresenceLost() {
        fragment.refreshPresence();
    }
}
