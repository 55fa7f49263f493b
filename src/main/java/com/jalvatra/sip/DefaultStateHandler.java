/*
 * State handler that sets a call's state to the fixed value 5 chosen at construction; the call
 * must be an AbstractSipCall, because setState is reached through a cast.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Log;

public final class DefaultStateHandler implements CallStateHandler {
	private int state;
	
	public DefaultStateHandler() {
		this.state = 5;
	}

	@Override
	public void handleStateChange(SipCall call) {
		String.format("AbstractSipCallsManager: handleStateChange call:%s state=%s", call, AbstractSipCall.stateName(this.state));
		Log.trace();
		((AbstractSipCall)call).setState(this.state);
	}

}
