/*
 * Holds one TopUpActivity reference, fixed at construction.
 */
package unique.packagename.features.recharge;

public final class TopUpActivityHolder {
	
	final TopUpActivity activity;
	
	TopUpActivityHolder(final TopUpActivity activity) {
		this.activity = activity;
	}
}
