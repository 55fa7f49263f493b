/*
 * Contact record with a name, a main number and a list of ContactNumber entries. The primary flag
 * on each number is derived: setMainNumber compares each number's URI address with the main number
 * by exact string equality. Identity rests on the id alone, so equals and hashCode agree, and all
 * contacts still holding the default id -1 equal one another.
 */
package com.jalvatra.contacts;

import java.util.ArrayList;
import java.util.List;

public class Contact {
	public String name;
	public String mainNumber;
	public List<ContactNumber> numbers;
	public boolean deleted;
	public boolean favorite;
	public int selectedIndex;
	public long id;
	public Object tag;

	public Contact() {
		selectedIndex = 0;
		// Six is only the initial capacity; the list grows as needed.
		numbers = new ArrayList(6);
		name = "";
		deleted = false;
		mainNumber = "";
		id = -1L;
	}

	public Contact(String s, String s1) {
		selectedIndex = 0;
		numbers = new ArrayList(6);
		name = "";
		deleted = false;
		mainNumber = "";
		id = -1L;
		// mainNumber is still empty here, so matchesNumber returns false and this first number
		// stays non-primary until setMainNumber runs.
		ContactNumber contactnumber = new ContactNumber(s, -1,
				matchesNumber(s));
		numbers.add(contactnumber);
		name = s1;
		id = -1L;
	}

	public final int getNumberCount() {
		return numbers.size();
	}

	public final ContactNumber getSelectedNumber() {
		// An out-of-range index, negative included, yields null instead of throwing.
		if (selectedIndex >= 0 && selectedIndex < numbers.size())
			return (ContactNumber) numbers.get(selectedIndex);
		else
			return null;
	}

	public String toString() {
		return String.format("id: %d name: %s", new Object[] {
				Long.valueOf(id), name
		});
	}

	public boolean equals(Object obj) {
		boolean flag = false;
		if (obj instanceof Contact) {
			if (obj == this)
				flag = true;
			else if (((Contact) obj).id == id)
				flag = true;
		}
		return flag;
	}

	public int hashCode() {
		return (int) id;
	}

	public final void setMainNumber(String s) {
		mainNumber = s;
		if (numbers != null) {
			for (int i = 0; i < numbers.size(); i++)
				((ContactNumber) numbers.get(i)).primary = matchesNumber(((ContactNumber) numbers
						.get(i)).uri.getAddress());

		}
	}

	public final ContactNumber getPrimaryNumber() {
		if (numbers != null) {
			for (int i = 0; i < numbers.size(); i++)
				if (((ContactNumber) numbers.get(i)).primary)
					return (ContactNumber) numbers.get(i);

			return null;
		} else {
			return null;
		}
	}

	public final boolean matchesNumber(String s) {
		boolean flag;
		// No normalisation: "+123" and "123" do not match, and a null or empty value on either
		// side never matches.
		if (!isEmpty(mainNumber) && !isEmpty(s))
			flag = mainNumber.equals(s);
		else
			flag = false;
		return flag;
	}

	private static boolean isEmpty(String s) {
		boolean flag;
		if (s == null || s.length() == 0)
			flag = true;
		else
			flag = false;
		return flag;
	}
}
