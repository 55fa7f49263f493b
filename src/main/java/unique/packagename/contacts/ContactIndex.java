/*
 * Groups contact items into sections keyed by the upper-cased first letter of their name. It
 * serves either these full sections or the filtered ones that its ContactFilter writes back into
 * this index, plus an array of the current section keys.
 */
package unique.packagename.contacts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class ContactIndex {
	final LinkedHashMap sectionsByLetter;
	LinkedHashMap filteredSections;
	Character[] sectionKeys;
	ContactFilter filter;

	final LinkedHashMap getCurrentSections() {
		// The full map is returned only while no filtered section exists, the query is empty and
		// the filter type is 0; any other state returns filteredSections, even when it is empty.
		return filter.index.filteredSections.size() <= 0
				&& "".equals(filter.query) && filter.filterType == 0 ? sectionsByLetter
				: filteredSections;
	}

	final void updateSectionKeys() {
		// rebuild the section keys
		sectionKeys = new Character[getCurrentSections().size()];
		int i = 0;
		for (Iterator it = getCurrentSections().keySet().iterator(); it
				.hasNext();) {
			sectionKeys[i] = (Character) it.next();
			i++;
		}
	}

	public ContactIndex(final ListItem[] items) {
		sectionsByLetter = new LinkedHashMap();
		filter = new ContactFilter(this, (byte) 0);
		filteredSections = new LinkedHashMap();
		buildSections(items);
	}

	private void buildSections(final ListItem[] items) {
		Character section;
		ArrayList currentSection;
		ListItem info;
		for (final ListItem item : items) {
			info = item;
			final String contactName = info.getName();
			if (contactName.length() > 0) {
				// Sections keep the order in which their letters first occur in items; "anna" and
				// "Adam" share 'A', and items with empty names are skipped.
				section = Character.toUpperCase((Character.valueOf(contactName
						.charAt(0))).charValue());
				currentSection = (ArrayList) sectionsByLetter.get(section);
				if (currentSection != null) {
					currentSection.add(info);
				} else {
					currentSection = new ArrayList();
					currentSection.add(info);
					sectionsByLetter.put(section, currentSection);
				}
			}
		}
		filter.index.filteredSections.clear();
		updateSectionKeys();
	}

	public final ArrayList getSection(final Character letter) {
		return (ArrayList) getCurrentSections().get(letter);
	}
}
