/*
 * Turns session callbacks from calls and conferences into tasks posted to the manager's executor,
 * so listeners and list changes run there. onSessionEnd maps to AudioMediaStateTask,
 * onSessionState to CallVideoModeTask, onSessionStart to RemoteVideoOfferTask and onSessionInfo to
 * DtmfTask. onSessionProgress acts on states 3, 4 and 5 only.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Log;
import unique.packagename.VippieApplication;
import unique.packagename.util.ActivityUtils;

final class CallEventDispatcher implements SessionListener {
	final AbstractSipCallsManager manager;
	
	CallEventDispatcher(AbstractSipCallsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onSessionProgress(AbstractSipCall call, int currentState, int newState) {
		String.format("AbstractSipCallsManager onStateChanged %s->%s call:%s", AbstractSipCall.stateName(currentState),  AbstractSipCall.stateName(newState), call);
		Log.trace();

		// Switches on the call's state field, not on the newState argument.
		switch (call.state) {
		// State 3 queues NotifyListenersTask.
		case 3:
			manager.executor.post2(new NotifyListenersTask(manager, call));
			break;
		
		// Only this post is guarded, so a failure is logged; posting failures in the other
		// branches and callbacks reach the caller.
		case 4:
			ActivityUtils.showCallNotification(VippieApplication.getAppContext(), call);
			String.format("AbstractSipCallsManager onCallConfirmed:%s", call);
			Log.debug();
			try {
				manager.executor.post2(new CallConfirmedTask(manager, call));
			} catch (Exception e) {
				Log.info("AbstractSipCallsManager error onCallConfirmed: ", e);
			}
			break;
		// State 5 clears the notification and goes through manager.onCallEnded, which posts
		// CallEndedTask.
		case 5:
			ActivityUtils.clearCallNotification(VippieApplication.getAppContext());
			manager.onCallEnded(call);
			break;
		}
		
	}
	
	@Override
	public final void onSessionEnd(AbstractSipCall call, int state) {
		String.format("AbstractSipCallsManager onMediaState:%s mediaState:%d", call, state);
		Log.debug();
		manager.executor.post2(new AudioMediaStateTask(manager, state, call));
		
	}
	
	@Override
	public final void onSessionState(AbstractSipCall call, int type) {
		String.format("AbstractSipCallsManager onCallVideoMode:%s videoMediaState:%d", call, type);
		Log.debug();
		manager.executor.post2(new CallVideoModeTask(manager, call, type));
		
	}
	
	@Override
	public final void onSessionStart(AbstractSipCall call) {
		String.format("AbstractSipCallsManager onCallRemoteVideoOffer:%s ", call);
		Log.debug();
		manager.executor.post2(new RemoteVideoOfferTask(manager, call));
		
	}
	
	@Override
	public final void onSessionInfo(AbstractSipCall call, String digits) {
		String.format("AbstractSipCallsManager onCallDTFM:%s digits:%s", call, digits);
		Log.debug();
		manager.executor.post2(new DtmfTask(manager, call, digits));
		
	}

}
