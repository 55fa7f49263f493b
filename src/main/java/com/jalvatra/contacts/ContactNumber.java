/*
 * One number of a contact: a parsed URI, an integer type and a primary flag that Contact sets.
 */
package com.jalvatra.contacts;

import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Uri;

public final class ContactNumber {
	public Uri uri;
	public int type;
	boolean primary = false;

	public ContactNumber(String s, int i, boolean flag) {
		this(SipUri.parse(s), i, flag);
	}

	public ContactNumber(Uri uri1, int i, boolean flag) {
		uri = uri1;
		type = i;
		primary = flag;
	}

	public final boolean equals(Object obj) {
		boolean flag;
		if (!(obj instanceof ContactNumber)) {
			flag = false;
		} else if (obj == this) {
			flag = true;
		} else {
			ContactNumber contactnumber = (ContactNumber) obj;
			flag = contactnumber.type == type
					&& contactnumber.uri.equals(uri);
		}
		return flag;
	}

	public final int hashCode() {
		// Hashing the URI alone stays consistent with equals, since equal numbers have equal URIs.
		return uri.hashCode();
	}

	public final boolean isDialable() {
		// -1 is the type Contact gives a number built from a plain string, so such numbers count
		// as dialable.
		return type == 2 || type == 3 || type == -1 || type == 4;
	}
}
