/*
 * Keeps the bonus items from the latest reply, and each parse replaces the whole list.
 */
package unique.packagename.features.balance.bonus;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.util.Log;

public final class BonusList {

	public CopyOnWriteArrayList items;
	public BonusList() {
		items = new CopyOnWriteArrayList();
	}
	
	// parsing
	public final void parseItems(final JSONArray array) {
		// Readers may see the list empty or only partly filled while parsing runs.
		items.clear();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject object = array.getJSONObject(i);
				BonusItem item = new BonusItem(object);
				items.add(item);
			} catch (JSONException e) {
				// A malformed entry is logged and skipped, so the rest still load.
				Log.warn("BonusList error parsing item", e);
			}
		}
	}

}
