/*
 * Callback that receives each completed rate check as a RateInfo.
 */
package unique.packagename.features.rate;

public interface RateListener 
{
	public void onRateInfo( RateInfo rateInfo );
}
