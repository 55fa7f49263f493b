/*
 * Storage contract for call-log entries: adding, removing and looking them up by address, by one
 * or several numbers or by group, listing calls since a date, and recording a call from a SipUri.
 * Lookups return arrays, while getCallsSince returns a raw ArrayList; changes are reported to
 * registered CallsLogListener callbacks.
 */
package com.jalvatra.calls;

import com.jalvatra.sip.SipUri;

import java.util.ArrayList;
import java.util.Date;

public interface CallsLogStore
{

    public abstract void addEntry(CallsLogEntry callslogentry);

    public abstract void addListener(CallsLogListener callslogListener);

    public abstract CallsLogEntry[] getEntriesByAddress(String s);

    public abstract CallsLogEntry[] getEntriesByGroup(int i, String s);

    public abstract CallsLogEntry[] getEntriesForNumber(String s);

    public abstract CallsLogEntry[] getEntriesForNumbers(String as[]);

    public abstract ArrayList getCallsSince(String init, Date date);

    public abstract void logCall(SipUri sipuri, int i, int j, Date date);

    public abstract void removeEntry(CallsLogEntry callslogentry);

    public abstract void removeListener(CallsLogListener callslogListener);

    /**
     * Thumbnail file name of an app user's avatar, or "null" when none is stored.
     */
    public abstract String getAvatarName(String login);
}
