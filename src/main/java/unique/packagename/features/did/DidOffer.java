/*
 * One priced period offer for a country, parsed from JSON. The id, code and name keys are public
 * static so BuyDidThread can send them back. joinOffers flattens a map of offer arrays into text.
 */
package unique.packagename.features.did;

import java.util.Collection;
import java.util.TreeMap;

import org.json.JSONObject;

import com.jalvatra.util.Log;

public final class DidOffer {

	public static String KEY_ID = "id";
	public static String KEY_COUNTRY_CODE = "cc";
	public static String KEY_COUNTRY_NAME = "co";
	/**
	 * The period, months, price and setup fee keys are only read here, so they stay private.
	 */
	private String keyPeriodDays = "pd";
	private String keyMonths = "pn";
	private String keyPrice = "pc";
	private String keySetupFee = "sc";

	public String countryCode = "";
	public String countryName = "";
	public int id;
	public int periodDays;
	public int months;
	public double price;
	public double setupFee;

	/**
	 * All values are read before any field is set. A missing key leaves the strings empty and the
	 * numbers zero.
	 */
	public DidOffer(JSONObject json) {
		try {
			int id = json.getInt(KEY_ID);
			String countryCode = json.getString(KEY_COUNTRY_CODE);
			String countryName = json.getString(KEY_COUNTRY_NAME);
			int periodDays = json.getInt(keyPeriodDays);
			int months = json.getInt(keyMonths);
			double price = json.getDouble(keyPrice);
			double setupFee = json.getDouble(keySetupFee);
			this.id = id;
			this.countryCode = countryCode;
			this.countryName = countryName;
			this.periodDays = periodDays;
			this.months = months;
			this.price = price;
			this.setupFee = setupFee;
		} catch (Exception e) {
			Log.warn("Error parsing DidOffer Json", e);
		}
	}

	@Override
	public final String toString() {
		return new StringBuilder()
			.append(id).append(" ")
			.append(countryCode).append(" ")
			.append(countryName).append(" ")
			.append(periodDays).append(" ")
			.append(months).append(" ")
			.append(price).append(" ")
			.append(setupFee).append("\n")
			.toString();
	}

	/**
	 * Walks the map's values in key order. Each value must be a DidOffer array, or the cast throws
	 * ClassCastException. toString already ends with "\n" and another "\n" is appended, so offers
	 * A and B join as "A\n\nB\n\n". An empty map gives "".
	 */
	public static String joinOffers(TreeMap map) {
		String joinedOffers = "";
		for (DidOffer[] offers: (Collection<DidOffer[]>) map.values()) {
			for (int i = 0; i < offers.length; i++) {
				joinedOffers += offers[i].toString() + "\n";
			}
		}
		return joinedOffers;
	}
}
