/*
 * Background thread that looks one phone number up on the server and reports through the holder's
 * SearchCallback: onSearchStarted first, then onUserFound or onNotFound, and onSearchFinished from
 * the finally block even after a JSON error. The number is stripped to digits and dots and posted
 * as the "pn" field to the cached base URL plus "/search.ashx". Only the first element of a
 * non-empty JSON array is used.
 */
package unique.packagename.features.search;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.c.FastPostHttp;
import unique.packagename.util.StringUtils;

public final class LookupThread extends Thread {
    final SearchResultHolder activity;
    final String number;
    
    public LookupThread(SearchResultHolder activity, String number) {
        this.activity = activity;
        this.number = number;
    }
    
    @Override
    public final void run() {
        this.activity.value.onSearchStarted();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        String number_cleared = this.number.replaceAll("[^0-9.]", "");
        Log.debug();
        nameValuePairs.add(new BasicNameValuePair("pn", number_cleared));
        String responseJson = null;
        final FastPostHttp fastPostHttp = new FastPostHttp();
        try {
            responseJson = fastPostHttp.post(nameValuePairs, VippieApplication.getCache().buildUrl("/search.ashx"));
            final SearchResultHolder holder = this.activity;
            final String s = this.number;
            // An empty body or the literal "[]" counts as not found; an array of two users yields
            // only the first.
            if (!StringUtils.isEmpty(responseJson) && !responseJson.equals("[]")) {
                Log.debug();
                final JSONArray array = new JSONArray(responseJson);
                final JSONObject jsonObject = array.getJSONObject(0);
                final FoundUser user = new FoundUser(jsonObject);
                // A user returned with an empty phone gets the original, uncleaned search number.
                if ("".equals(user.phoneNumber)) {
                    user.phoneNumber = s;
                }
                holder.value.onUserFound(user);
            }
            else {
                Log.debug();
                holder.value.onNotFound(s);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            this.activity.value.onSearchFinished();
        }
        Log.debug();
    }
}
