/*
 * Models a conference as a local call that owns a list of member calls and passes answer, hold and
 * info requests on to each member. addCall either takes over the members of another conference or
 * puts a single call on hold, and links each member back through relatedCall; removeCall unlinks
 * it. primaryCall follows the first member after each add or remove. Dialing and muting throw
 * SipException, and terminate, reinvite and the media hooks do nothing.
 */
package com.jalvatra.sip;

import com.jalvatra.media.audio.quality.QualitySink;

import java.util.LinkedList;
import java.util.List;

/**
 * Conference call.
 *
 */

public final class Conference extends AbstractSipCall {
    
    /**
     * Every conference reports this same URI, so AsyncCallsManager queues the operations of all
     * conferences on one slot.
     */
    private static final SipUri conferenceUri = new SipUri("Conference", "");
    
    List calls;
    
    /** First call of the conference, null when there are no calls. */
    AbstractSipCall primaryCall;

	/**
	 * A local call is treated as a Conference: its members move here and are relinked, and the
	 * emptied conference is set to state 5. A local call that is not a Conference throws
	 * ClassCastException. Any other call is appended and gets onHoldChanged(true), and hold errors
	 * are only logged.
	 */
	protected final void addCall(final AbstractSipCall call) {
    	if (call.isLocal()) {
			final List callsToBeCopied = ((Conference)call).calls;
			for (final Object aCallsToBeCopied : callsToBeCopied) {
				final AbstractSipCall callToBeCopied = (AbstractSipCall) aCallsToBeCopied;
				this.calls.add(callToBeCopied);
				callToBeCopied.relatedCall = this;
			}
			((Conference)call).calls.clear();
			call.setState(5);
    	} else {
    		this.calls.add(call);
    		call.relatedCall = this;
			try {
				call.onHoldChanged(true);
			} catch (final SipException e) {
                com.jalvatra.util.Log.info(e);
			}
    	}
    	// Set only while still null, so adding to a non-empty conference keeps the existing first
    	// member.
    	if (this.primaryCall == null && this.getCallCount() > 0) {
    		this.primaryCall = this.getCall(0);
    	}
    }

    /**
     * Not supported for a conference.
     */
    @Override
    public final void setMute(final boolean on) throws SipException {
        throw new SipException();
    }

    protected final void removeCall(final AbstractSipCall call) {
    	// A call that is not a member still has its relatedCall cleared; onHoldChanged(false) is
    	// sent only if the call is not yet established.
    	this.calls.remove(call);
		call.relatedCall = null;
		try	{
			if (!call.isEstablished()) {
				call.onHoldChanged(false);
			}
		} catch (final SipException e) {
            com.jalvatra.util.Log.info(e);
		}
    	if (this.getCallCount() == 0) {
    		this.primaryCall = null;
    	} else {
    		this.primaryCall = this.getCall(0);
    	}
    }

    public final int getCallCount() {
    	return this.calls.size();
    }

    public final AbstractSipCall getCall(final int i) {
    	return (AbstractSipCall)this.calls.get(i);
    }

	public Conference() {
		super(2);

		setState(4);
		setSecureState(1);

		calls = new LinkedList();
	}

	@Override
	public final boolean isActive() {
		return true;
	}

    /**
     * @return Text description of this call.
     */
	@Override
    public final String toString() {
    	final StringBuffer buf = new StringBuffer(64);
    	buf.append("Conference state: ").append(stateName(this.state)).append(" calls: ");
    	for (final Object call : calls) {
			buf.append(call).append("|");
		}
    	return buf.toString();
    }

	@Override
	public final boolean isTransferring() {
		return false;
	}

	/**
	 * Answers all calls of the conference.
	 */
	@Override
	public final void answer() {
		// Iterates over a copy, so an answer that changes the member list does not disturb the
		// loop; state 5 is set even when some answers fail.
		final Object[] array = this.calls.toArray();
		for (final Object obj : array) {
			final AbstractSipCall call = (AbstractSipCall) obj;
			try	{
				call.answer();
			} catch (final SipException e) {
                com.jalvatra.util.Log.info(e);
			}
		}

		this.setState(5);
	}

	/**
	 * Not supported for a conference.
	 */
	@Override
    public final void dial(final SipUri uri) throws SipException {
        throw new SipException();
    }

	/**
	 * Sends SIP INFO (usually DTMF code) to all calls.
	 *
	 * @param payload DTMF code.
	 */
	@Override
	public final void sendInfo(final String payload) throws SipException {
		// Every member is tried even after a failure, and a single SipException is thrown at the
		// end if any member failed.
		boolean errors = false;
		for (final Object call : calls) {
            final AbstractSipCall activeCall = (AbstractSipCall) call;
            try {
                activeCall.sendInfo(payload);
            } catch (final SipException ex) {
                com.jalvatra.util.Log.info(ex);
                errors = true;
            }
		}
		if (errors) {
                throw new SipException();
		}
	}

	@Override
    public final void terminate() {
	}

	@Override
	protected final void onHoldChanged(final boolean local) {
	}

	@Override
	public final void onStateChanged(final int newState, final int oldState) {
		// Transitions leaving state 4, the state set in the constructor, are not passed to the
		// base class.
		if (oldState != 4) {
			super.onStateChanged(newState, oldState);
		}
	}

	@Override
    public final SipUri getUri2() {
		return conferenceUri;
	}

	@Override
    public final boolean isRinging() {
        return false;
    }

	/**
	 * Puts all calls on hold or reverts them to normal mode.
	 *
	 * @param on It is true, call goes on hold state, false otherwise.
	 */
	@Override
    public final void setOnHold(final boolean on) throws SipException {
    	// Every member is tried and the conference's own hold state is updated through super
    	// before any collected failure is thrown.
    	boolean errors = false;
		final List subCalls = this.calls;
		for (final Object aSubCalls : subCalls) {
			final AbstractSipCall subCall = (AbstractSipCall) aSubCalls;
			try {
				subCall.setOnHold(on);
			} catch (final SipException e) {
				com.jalvatra.util.Log.info(e);
				errors = true;
			}
		}
		super.setOnHold(on);
		if (errors) {
			throw new SipException();
		}
    }

	@Override
	public final void reinvite() {}

	/**
	 * Returns list of calls in this conference call with state.
	 */
	@Override
    public final String describe() {
		String result = "";
		final List subCalls = this.calls;
		for (final Object aSubCalls : subCalls) {
			final AbstractSipCall subCall = (AbstractSipCall) aSubCalls;
			// One member per line, each ending with a newline; an empty conference returns an
			// empty string.
			result += subCall.toString() + "\n";
		}
		return result;
	}

	@Override
	public final boolean isVideoActive() {
		return false;
	}

	@Override
	public final void setAudioSink(final QualitySink sink) {
	}
}
