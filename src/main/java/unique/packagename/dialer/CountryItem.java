/*
 * Holds one country label, which the country spinner shows and parses.
 */
package unique.packagename.dialer;

public final class CountryItem {
	public String label;
}
