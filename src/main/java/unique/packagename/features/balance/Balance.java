/*
 * Builds a balance from the server's display text, amount and currency code, and derives the
 * currency symbol, fraction digits and symbol side. It then saves these three to the preference
 * store, where CurrencyFormatter's constructor and static helpers read them before any balance has
 * loaded.
 */
package unique.packagename.features.balance;

import java.util.Currency;
import java.util.Locale;

import unique.packagename.VippieApplication;
import unique.packagename.settings.AppSettings;
import com.jalvatra.util.Log;

public final class Balance extends CurrencyFormatter {

    public final String text;
    private final String currencyCode;
    private final double amount;

    public Balance(final String aText, final double aAmount, final String aCurrencyCode) {
        try {
            final Currency currency = Currency.getInstance(aCurrencyCode);
            currencySymbol = currency.getSymbol(Locale.US);
            fractionDigits = currency.getDefaultFractionDigits();
            // Some currencies report -1 fraction digits; those are shown with 2.
            if (fractionDigits == -1) {
                fractionDigits = 2;
            }
        } catch (IllegalArgumentException e) {
            Log.info(e);
            // For an unknown code the code itself becomes the symbol, and fractionDigits keeps the
            // value the superclass constructor read from settings.
            currencySymbol = aCurrencyCode;
        }
        text = aText;
        currencyCode = aCurrencyCode;
        amount = aAmount;
        numberFormat = createNumberFormat(fractionDigits);
        currencyOnLeft = text.startsWith(currencySymbol);
        // store the currency format in settings, used as fallback when balance is not loaded yet
        AppSettings settings = VippieApplication.getSettings();
        settings.getPreferenceStore().get("currency_symbol").value = currencySymbol;
        settings.getPreferenceStore().get("currency_on_left").setValue(currencyOnLeft);
        settings.getPreferenceStore().get("currency_fraction_digits").setValue(fractionDigits);
        settings.getPreferenceStore().save();
    }

}
