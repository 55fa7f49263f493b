/*
 * Gathers every call in the manager for which isMuted() returns true, in list order, and passes
 * that list to handleMakeConference; when no call matches, an empty list is still passed.
 */
package com.jalvatra.sip;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class CollectActiveCallsTask implements Runnable {
	final AbstractSipCallsManager manager;

	CollectActiveCallsTask(AbstractSipCallsManager manager) {
		this.manager = manager;
    }
	
	@Override
	public void run() {
		List<SipCall> resultList = new LinkedList<SipCall>();
        Iterator iter = this.manager.calls.iterator();
        while (iter.hasNext()) {
            SipCall entry = (SipCall)iter.next();
            if (entry.isMuted()) {
                resultList.add(entry);
            }
        }
        this.manager.handleMakeConference(resultList);
        return;

	}

	
}
