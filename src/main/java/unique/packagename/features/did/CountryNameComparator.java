/*
 * Orders country codes by the names the resolver gives. Two codes that resolve to the same name
 * compare equal, so a TreeMap keeps only one of them.
 */
package unique.packagename.features.did;

import java.util.Comparator;

final class CountryNameComparator implements Comparator {

	final CountrySpinnerAdapter owner;
	
	CountryNameComparator(CountrySpinnerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		return owner.resolver.
			getCountryName((String)lhs).
			compareTo(owner.resolver
					.getCountryName((String)rhs));
	}
}
