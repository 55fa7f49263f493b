/*
 * Subscribes to or unsubscribes from a named presence list through the SIP service, then records
 * the new state on its RlmiPresenceManager owner. It does nothing when the list name is null or
 * when the requested state already matches owner.isSubscribed(). Subscribing also resets the
 * owner's version to 0 and needs a connected SIP service; unsubscribing calls the service without
 * checking the connection.
 */
package unique.packagename.presence;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.sip.SipManager;

final class PresenceListTask implements Runnable {
	final RlmiPresenceManager owner;
	
	public PresenceListTask(RlmiPresenceManager owner, String listName, boolean subscribe) {
		this.owner = owner;
		this.listName = listName;
		this.subscribe = subscribe;
	}
	
	private String listName;
	private boolean subscribe;
	
	@Override
	public final void run() {
		if (listName != null) {
			String list = listName;
			boolean subscribe = this.subscribe;
			if (subscribe) {
				String.format("RlmiSipPresenceManager - subscribing for presence list: %s", list);
				Log.trace();
				if (subscribe != owner.isSubscribed()) {
					owner.version = 0;
					try {
						if (VippieApplication.getSipService().isConnected()) {
							SipManager.getService().subscribeToPresenceList(list);
							Log.debug();
							// The flag is set only after the SIP call returns, so an exception
							// leaves the owner's subscribed state unchanged.
							owner.setSubscribed(subscribe);
						} else {
							Log.warn();
						}
					} catch (Exception e) {
						new StringBuilder("Error while subscribing for presence list: ").append(e);
						Log.warn();
					}
				} else {
					Log.warn();
				}
			} else {
				String.format("RlmiSipPresenceManager - unsubscribing from presence list: %s", list);
				Log.trace();
				if (subscribe != owner.isSubscribed()) {
					try {
						SipManager.getService().unsubscribeFromPresenceList(list);
						Log.debug();
						owner.setSubscribed(subscribe);
					} catch (Exception e) {
						new StringBuilder("Error while unsubscribing from presence list: ").append(e);
						Log.warn();
					}
				} else {
					Log.warn();
				}
			}
		}
	}

}
