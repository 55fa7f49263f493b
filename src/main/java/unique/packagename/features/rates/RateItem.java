/*
 * Holds one rate row, a country label and its formatted rate text, which RatesAdapter displays.
 */
package unique.packagename.features.rates;

public final class RateItem {

    String country;
    String rate;

    public RateItem( String country, String rate) {
        this.country = country;
        this.rate = rate;
    }
}
