/*
 * Callback for contact changes, with no details of what changed.
 */
package com.jalvatra.contacts;

public interface ContactListener {
	public abstract void onContactsChanged();
}
