/*
 * Holds one area's counts, parsed from a JSON object. The public short keys are also used by
 * BuyDidThread, which writes these same fields back under the same keys when it sends a purchase
 * request.
 */
package unique.packagename.features.did;

import org.json.JSONObject;

import com.jalvatra.util.Log;

public final class AreaOffer {
	
	public static String KEY_NAME = "an";
	public static String KEY_AVAILABLE = "ac";
	public static String KEY_RESERVED = "la";
	public static String KEY_SOLD = "vg";
	
	public String name = "";
	/**
	 * The count fields keep -999 and name stays empty when parsing fails. This lets a caller tell
	 * a failed parse from a real zero count.
	 */
	public int available = -999;
	public int reserved = -999;
	public int sold = -999;
	
	public AreaOffer(JSONObject json) {
		try {
			String name = json.getString(KEY_NAME);
			int available = json.getInt(KEY_AVAILABLE);
			int reserved = json.getInt(KEY_RESERVED);
			int sold = json.getInt(KEY_SOLD);
			// Every key is read into a local before any field is assigned. A missing or mistyped
			// key therefore leaves all fields at their defaults rather than half filled.
			this.name = name;
			this.available = available;
			this.reserved = reserved;
			this.sold = sold;
		} catch (Exception e) {
			Log.warn("Error parsing areaOffer json: " + json, e);
		}
	}

	@Override
	public final String toString() {
		return new StringBuilder()
			.append(name).append(" ")
			.append(available).append(" ")
			.append(reserved).append(" ")
			.append(sold).append("\n")
			.toString();
	}
}
