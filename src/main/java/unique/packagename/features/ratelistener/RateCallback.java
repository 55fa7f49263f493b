/*
 * Empty interface declaring no methods.
 */
package unique.packagename.features.ratelistener;

public interface RateCallback 
{
}
