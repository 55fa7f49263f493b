/*
 * One bonus entry: its type from "btp" and its minimum from "min"; a missing key throws
 * JSONException.
 */
package unique.packagename.features.balance.bonus;

import org.json.JSONException;
import org.json.JSONObject;

public final class BonusItem {
    public String type;
    public Double minimum;

    public BonusItem(JSONObject object) throws JSONException {
        type = object.getString("btp");
        minimum = object.getDouble("min");
    }

}
