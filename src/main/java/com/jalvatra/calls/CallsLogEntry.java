/*
 * Mutable record of one call-log row, with type, date, direction, number and contact name as
 * public fields. Grouping is kept in two separate pieces, the groupIds list and the groupCount
 * counter, which callers update independently; this class does not keep them in step.
 */
package com.jalvatra.calls;

import com.jalvatra.util.Log;

import java.util.ArrayList;
import java.util.Date;

public class CallsLogEntry {
	public int callType;
	public Date callDate;
	public String remoteNumber;
	protected ArrayList groupIds;
	protected String displayName;
	public String contactName;
	protected int groupCount;
	public int direction;
	protected String sipAddress;
	public Long callId;

	public CallsLogEntry() {
		// An empty list here lets addGroupId work without a prior setGroupIds call.
		groupIds = new ArrayList();
	}

	public final void setGroupCount(int i) {
		groupCount = i;
	}

	public final void incrementGroupCount() {
		groupCount++;
		(new StringBuilder(
				"CallsLogEntry incrementGroupCount: ")).append(groupCount)
				.append(" for number: ").append(remoteNumber);
		Log.debug();
	}

	public final int getGroupCount() {
		return groupCount;
	}

	public final void addGroupId(Long long1) {
		groupIds.add(long1);
	}

	/**
	 * Returns the live list, so changes made by the caller show in this entry.
	 */
	public final ArrayList getGroupIds() {
		return groupIds;
	}

	public final void setSipAddress(String s) {
		sipAddress = s;
	}

	/**
	 * Replaces the list wholesale; passing null makes a later addGroupId throw.
	 */
	public final void setGroupIds(ArrayList arraylist) {
		groupIds = arraylist;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final void setDisplayName(String s) {
		displayName = s;
	}

	public final String getSipAddress() {
		return sipAddress;
	}
}
