/*
 * Processes one NOTIFY body on the manager's executor. It parses the body into presences keyed by
 * user part, merges them into the shared cache, persists each through storePresence and informs
 * every listener. A full-state notify also records the version and removes cache entries for users
 * that were in the previous full-state notify but are absent now. It then becomes the new
 * baseline; a partial notify only merges. Any exception drops the whole notify with a log entry.
 */
package unique.packagename.presence;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.jalvatra.sip.Presence;
import com.jalvatra.sip.PresenceListener;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

final class NotifyTask implements Runnable
{
    private String notifyBody;
    final RlmiPresenceManager owner;

    public NotifyTask(RlmiPresenceManager owner, String notifyBody)
    {
        this.owner = owner;
        this.notifyBody = notifyBody;
    }

    @Override
    public final void run()
    {
        try {

            MultipartNotify parts = MultipartNotify.parse(notifyBody);
            RlmiPresenceInfo parseRLMIPresenceResult = RlmiPresenceInfo.parse(parts);

            int newVersion = parseRLMIPresenceResult.version;
            if (parseRLMIPresenceResult.fullState) {

                // Stored as received; it is not compared with the previous version.
                owner.version = newVersion;

                Map<String, ? extends Presence> buildKnownPresence = parseRLMIPresenceResult
                        .resources;

                // Same monitor that getPresenceOf and clearPresences take on the cache.
                synchronized (owner.presenceCache){

                    owner.presenceCache.putAll(buildKnownPresence);
                }

                for (String key: buildKnownPresence.keySet()){

                    Presence value = buildKnownPresence.get(key);
                    owner.storePresence(key, value);
                }

                // For each key, every listener first gets onPresenceLost and then
                // onPresenceUpdate. With three resources and two listeners, each listener receives
                // three of each call.
                for (String key: buildKnownPresence.keySet()){

                    Presence info = buildKnownPresence.get(key);
                    String.format("RlmiPresenceManager - presence changed: %s -> %s ", key, info);
                    Log.trace();
                    SipUri.parse(key);

                    owner.notifyListenersChanged();

                    // Keys are user parts, as put in by RlmiPresenceInfo.
                    SipUri uri = SipUri.parse(key);
                    String note = info.note;

                    // CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed
                    // meanwhile do not affect this pass.
                    Iterator listeners = owner.listeners.iterator();

                    while (listeners.hasNext()){

                        PresenceListener next = (PresenceListener) listeners.next();
                        next.onPresenceUpdate(uri,note);
                    }
                }

                /**
                 * Clear the presence of resources removed from the fullState
                 * notify so lets see if ther is any resource missing on fullstate
                 */

                if (owner.presenceInfo != null) {
                    // Previous full-state result; on the first full-state notify it is still null
                    // and this block is skipped.
                    RlmiPresenceInfo info = owner.presenceInfo;
                    Map differences = new HashMap();
                    Map<String, VippiePresence> currentCompareResources = parseRLMIPresenceResult
                            .resources;

                    Iterator removeIt = info.resources.keySet().iterator();

                    while (removeIt.hasNext()){

                        String next = (String) removeIt.next();

                        // Example: previous {alice, bob}, now {alice}. Bob goes into differences,
                        // leaves the cache and triggers one onPresenceLost per listener.
                        if (!currentCompareResources.containsKey(next)){
                            differences.put(next, info.resources.get(next));
                        }
                    }

                    if (differences.size() > 0){

                        Log.warn();

                        Iterator keys = differences.keySet().iterator();
                        String key;

                        while (keys.hasNext()){

                            key = (String)keys.next();
                            Log.trace();
                            // Only the cache entry goes. The copy saved earlier through
                            // storePresence stays, and getPresenceOf falls back to it on the next
                            // miss.
                            owner.presenceCache.remove(key);
                            SipUri.parse(key);
                            owner.notifyListenersChanged();
                        }
                    }
                }

                // Tracking Notify and the resource list for changes
                owner.presenceInfo = parseRLMIPresenceResult;
            } else {

                // Partial notify: merges and notifies as above but leaves version and the baseline
                // untouched, so no removals are detected.
                Map<String, ? extends Presence> buildKnownPresence = parseRLMIPresenceResult
                        .resources;

                synchronized (owner.presenceCache){

                    owner.presenceCache.putAll(buildKnownPresence);
                }

                for (String key: buildKnownPresence.keySet()){

                    Presence value = buildKnownPresence.get(key);
                    owner.storePresence(key, value);
                }

                for (String key: buildKnownPresence.keySet()){

                    Presence info = buildKnownPresence.get(key);
                    String.format("RlmiPresenceManager - presence changed: %s -> %s ", key, info);
                    Log.trace();
                    SipUri.parse(key);

                    owner.notifyListenersChanged();

                    SipUri uri = SipUri.parse(key);
                    String note = info.note;

                    Iterator listeners = owner.listeners.iterator();

                    while (listeners.hasNext()){

                        PresenceListener next = (PresenceListener) listeners.next();
                        next.onPresenceUpdate(uri,note);
                    }
                }
            }


        } catch (Exception notifyErrorParse) {

            String.format("Error handling NOTIFY: %s", notifyErrorParse);

            Log.warn();
            Log.info(notifyErrorParse);
        }
    }
}
