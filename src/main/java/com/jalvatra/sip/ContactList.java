package com.jalvatra.sip;

/**
 * Contact source for an account, reached through SipAccount.getContactList.
 */
public interface ContactList
{
    public void refresh();
    /** Returns all available contacts. */
    public Contact[] getContacts();
}
