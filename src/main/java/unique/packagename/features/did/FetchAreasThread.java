/*
 * Background fetch of the areas available for one offer. It posts a getAreas request whose "pm"
 * field is a JSON object holding the offer id. It then parses the reply into AreaOffer items and
 * passes them to the listener's onNumbersLoaded.
 */
package unique.packagename.features.did;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.jalvatra.util.Log;

final class FetchAreasThread extends Thread
{
	final DidOfferProvider provider;
	final DidOffer order;
	
	
	FetchAreasThread(DidOfferProvider provider, DidOffer order)
	{
		this.provider = provider;
		this.order = order;
	}
	
	@Override
	public final void run()
	{
    	this.provider.listener.showProgress();
    	
        ArrayList parameters = new ArrayList(1);
        
        try
        {
	        JSONObject orderJson = new JSONObject().put(DidOffer.KEY_ID, this.order.id);
			parameters.add(new BasicNameValuePair("dm", "getAreas"));
			parameters.add(new BasicNameValuePair("pm", orderJson.toString()));
			
			String responce = DidOfferProvider.post(parameters);
			
			ArrayList areas = DidOfferProvider.parseAreas(responce);
			
			this.provider.listener.onNumbersLoaded(areas);
		} 
		catch (Exception e) 
		{
			Log.warn("DidOfferProvider: error getting areas ", e);
		}
		
		this.provider.listener.hideProgress();
	}
}
