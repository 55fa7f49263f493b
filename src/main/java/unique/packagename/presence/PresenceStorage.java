/*
 * Stores presence status ints per key in a private SharedPreferences file and reads them back.
 * When no entry exists, it falls back to the SIP handler's current presence. Both methods are
 * synchronized on the instance.
 */
package unique.packagename.presence;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvatra.sip.Presence;

import unique.packagename.VippieApplication;

public final class PresenceStorage {
	private SharedPreferences prefs;
	
	public PresenceStorage(android.content.Context context) {

        prefs = context.getSharedPreferences("RlmiPresenceStorage", Context.MODE_PRIVATE);

	}
	
	public final synchronized Presence getPresence(String key) {
		Presence defaultPresence = VippieApplication.getSipService().getPresenceHandler().getPresence();
		
		boolean exists = prefs!=null && prefs.contains(key);
		
		Presence presence = defaultPresence;
		if(exists){
			// A stored key yields a new VippiePresence with only the saved status restored;
			// statusText and note are never persisted.
			presence = new VippiePresence();
			presence.status = prefs.getInt(key, defaultPresence.status);
		}
		
		return presence;
	}

	public final synchronized void setPresence(String key, Presence p) {
		if(prefs!=null){
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt(key, p.status);
			// commit writes synchronously before returning, so a following getPresence sees the
			// value.
			edit.commit();
		}
	}

}
