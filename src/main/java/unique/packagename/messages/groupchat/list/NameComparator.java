/*
 * Orders ResolvedMember entries by displayName, ignoring case. The adapter field is stored but not
 * used by compare, and a null displayName on either side throws.
 */
package unique.packagename.messages.groupchat.list;

import java.util.Comparator;

import unique.packagename.messages.groupchat.ResolvedMember;

final class NameComparator implements Comparator {

	final GroupMemberListAdapter adapter;

	NameComparator(final GroupMemberListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final int compare(final Object o1, final Object o2) {
		final ResolvedMember m1 = (ResolvedMember) o1;
		final ResolvedMember m2 = (ResolvedMember) o2;
		return m1.displayName.compareToIgnoreCase(m2.displayName);
	}
}
