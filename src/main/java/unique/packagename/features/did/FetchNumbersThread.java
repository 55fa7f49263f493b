/*
 * Background fetch of the owned numbers through a getDids request. The parsed DidNumber list goes
 * to the listener's onAreasLoaded, between progress calls.
 */
package unique.packagename.features.did;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.jalvatra.util.Log;

final class FetchNumbersThread extends Thread 
{
	final DidOfferProvider provider;
	
	FetchNumbersThread(DidOfferProvider provider)
	{
		this.provider = provider;
	}
	
	@Override
	public final void run()
	{
    	this.provider.listener.showProgress();
    	
        ArrayList parameters = new ArrayList(1);
		
		try 
		{	
			parameters.add(new BasicNameValuePair("dm", "getDids"));
			
			String responce = DidOfferProvider.post(parameters);
	
			ArrayList numbers = DidOfferProvider.parseNumbers(responce);

			this.provider.listener.onAreasLoaded(numbers);
			
		} 
		catch (Exception e) 
		{
			Log.warn("DidOfferProvider: error getting numbers array ", e);
			this.provider.listener.onCommunicationError();
		}
		
		this.provider.listener.hideProgress();
	}
}
