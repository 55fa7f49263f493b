/*
 * Filters the letter-keyed sections of a ContactIndex. Each item is tested with its own filter
 * method against a query and a filter code, and empty sections are dropped. The sections that
 * remain replace the contents of the index's filteredSections map, in their original order.
 */
package unique.packagename.contacts;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class ContactFilter {
	String query;
	final ContactIndex index;
	int filterType;

	private ContactFilter(final ContactIndex index) {
		query = "";
		this.index = index;
		filterType = 0;
	}

	ContactFilter(final ContactIndex index, final byte unused) {
		this(index);
	}

	final void filterSections(final String query, final int filter,
			final LinkedHashMap sections) {
		LinkedHashMap filteredSections = new LinkedHashMap();
		for (final Map.Entry<Character, ArrayList<ListItem>> entry : (Set<Map.Entry<Character, ArrayList<ListItem>>>) sections
				.entrySet()) {
			Character section = entry.getKey();
			ArrayList<ListItem> currentSection = entry.getValue();
			ArrayList newCurrentSection = new ArrayList();
			for (final ListItem info : currentSection) {
				if (info.filter(query, filter))
					newCurrentSection.add(info);
			}
			if (newCurrentSection.size() > 0)
				filteredSections.put(section, newCurrentSection);
		}
		// The map is cleared and refilled in place rather than reassigned, so the map object the
		// index holds stays the same.
		index.filteredSections.clear();
		index.filteredSections.putAll(filteredSections);
	}
}
