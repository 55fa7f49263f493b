/*
 * Background fetch of all country offers through a getCountries request. The reply is grouped by
 * country with parseOffers and delivered to onOffersLoaded, between progress show and hide calls.
 */
package unique.packagename.features.did;

import java.util.ArrayList;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;

import com.jalvatra.util.Log;

final class FetchCountriesThread extends Thread 
{
	final DidOfferProvider provider;
	
	FetchCountriesThread(DidOfferProvider provider)
	{
		this.provider = provider;
	}
	
	@Override
	public final void run()
	{
    	this.provider.listener.showProgress();
    	ArrayList parameters = new ArrayList();
		parameters.add(new BasicNameValuePair("dm", "getCountries"));
		
		// The post sits outside the try, so only parsing and delivery failures are caught and
		// logged.
		String responce = DidOfferProvider.post(parameters);
		
		try 
		{
			TreeMap map = DidOfferProvider.parseOffers(responce);
			new StringBuilder("DidOfferProvider: offers: )").append(DidOffer.joinOffers(map));
			Log.error();
			this.provider.listener.onOffersLoaded(map);
		} 
		catch (Exception e) 
		{
			Log.warn("DidOfferProvider: error getting offers ", e);
		}
		
		this.provider.listener.hideProgress();
	}
}
