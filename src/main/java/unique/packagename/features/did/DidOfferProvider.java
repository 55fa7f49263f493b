/*
 * Entry point for the number service calls. post sends form parameters, with "dm" naming the
 * method, to the /did.ashx path resolved by the app cache. Static parsers turn the JSON array
 * replies into numbers, areas, or offers grouped by country. refresh and buyNumber only start
 * worker threads, which use post and the parsers and report to the DidView listener given here.
 */
package unique.packagename.features.did;

import android.content.Context;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.c.AuthPostHttp;

final public class DidOfferProvider 
{
	private Context context;
	/**
	 * Receives every result and progress call from the worker threads, on those threads.
	 */
	DidView listener;
	
	public DidOfferProvider(Context context, DidView listener)
	{
		this.context = context;
		this.listener = listener;
	}
		
	public static String post(ArrayList parameters)
	{
        String gateway = VippieApplication.getCache().resolvePath("/did.ashx");
        return new AuthPostHttp().post(parameters, gateway);
	}
	
	public final void refresh() {
		new FetchNumbersThread(this).start();	
	}

	
	/**
	 * Maps each element of the JSON array reply to a DidNumber, in reply order. A reply that is
	 * not an array throws JSONException.
	 */
	protected static ArrayList parseNumbers(String responce) throws JSONException 
	{
		Log.debug();
		
		ArrayList numbers = new ArrayList();
		
		JSONArray numbersArray = new JSONArray(responce);
    	
    	for (int i = 0; i < numbersArray.length(); i++)
    	{
    		JSONObject offerObject = numbersArray.getJSONObject(i);
    		
    		DidNumber offer = new DidNumber(offerObject);
    		
    		numbers.add(offer);
    	}
    	
		return numbers;
	}
	
	// groups the offers by country name
	protected static TreeMap parseOffers(String responce) throws JSONException 
	{
		// A TreeMap keeps the countries sorted by key, and each value is an array of that
		// country's offers in reply order. For example, offers A(X), B(Y), C(X) give {X:[A,C],
		// Y:[B]}. Each new offer copies the array into one a slot longer.
		TreeMap map = new TreeMap();
		
		JSONArray offersArray = new JSONArray(responce);
    	
    	for (int i = 0; i < offersArray.length(); i++)
    	{
    		JSONObject offerObject = offersArray.getJSONObject(i);
    		
    		DidOffer offer = new DidOffer(offerObject);
    		
    		DidOffer[] temp = (DidOffer[]) map.get(offer.countryName);
    		
    		if (temp != null)
    		{
    			DidOffer[] tempNew = new DidOffer[temp.length+1];
    			System.arraycopy(temp, 0, tempNew, 0, temp.length);
    			tempNew[temp.length] = offer;
    			map.put(offer.countryName, tempNew);
    		}
    		else
    		{
    			DidOffer[] tempNew = new DidOffer[1];
    			tempNew[0] = offer;
    			map.put(offer.countryName, tempNew);
    		}
    	}
    	
		return map;
	}


	/**
	 * Starts a CancelDidThread with the id and the flag. Nothing is returned; results go through
	 * the listener.
	 */
	public final void buyNumber(String id, boolean isNext)
	{
		new CancelDidThread(this, id, isNext).start();
		
	}
	
	/**
	 * Same shape as parseNumbers, but produces AreaOffer items.
	 */
	protected static ArrayList parseAreas(String responce) throws JSONException
	{
		ArrayList items = new ArrayList();
		
		JSONArray jsonAreas = new JSONArray(responce);
    	
    	for (int i = 0; i < jsonAreas.length(); i++)
    	{
    		JSONObject jsonArea = jsonAreas.getJSONObject(i);
    		
    		AreaOffer area = new AreaOffer(jsonArea);
    		
    		items.add(area);
    	}
    	
		return items;	
	}
}
