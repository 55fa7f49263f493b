/*
 * Base for contact lists whose refresh passes each contact from getContacts() to handleEvent, in
 * iteration order; subclasses supply handleEvent.
 */
package com.jalvatra.sip;

public abstract class CallsListenerAdapter implements ContactList {

	private SipAccount listener;

	public void setListener(SipAccount listener){
		this.listener = listener;
	}

	public void clearListener(){
		this.listener = null;
	}

	@Override
	public void refresh() {
		for(Contact c : getContacts())
			handleEvent(c);
	}
	
	public abstract void handleEvent(Contact contact);

}
