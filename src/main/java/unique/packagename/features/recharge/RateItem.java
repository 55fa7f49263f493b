/*
 * Holds one rate entry's label, which RateSpinnerAdapter returns as the item.
 */
package unique.packagename.features.recharge;

public final class RateItem {
	
	public String label;
}
