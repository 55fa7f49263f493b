/*
 * Contract for starting rate checks and for managing the listeners that receive their results.
 */
package unique.packagename.features.rate;

public interface RateService {
	void checkRate(String number);

	void addListener(RateListener listener);

	void removeListener(RateListener listener);
}
