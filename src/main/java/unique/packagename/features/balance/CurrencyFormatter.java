/*
 * Formats amounts with a currency symbol. Instances start from the symbol, side and fraction
 * digits stored in the preference store, which Balance rewrites whenever it is built. The static
 * helpers reread the store on each call and so use the most recently saved format.
 */
package unique.packagename.features.balance;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

import unique.packagename.VippieApplication;
import unique.packagename.settings.AppSettings;

public class CurrencyFormatter {

    protected boolean currencyOnLeft = true;
    protected String currencySymbol = "";

    protected int fractionDigits = 2;
    protected NumberFormat numberFormat;

    public CurrencyFormatter() {
        AppSettings settings = VippieApplication.getSettings();
        currencySymbol = settings.getPreferenceStore().get("currency_symbol").value;
        currencyOnLeft = Boolean.parseBoolean(settings.getPreferenceStore().get("currency_on_left").value);
        // Integer.parseInt throws NumberFormatException if the stored value is not a number.
        fractionDigits = Integer.parseInt(settings.getPreferenceStore().get("currency_fraction_digits").value);
        numberFormat = createNumberFormat(fractionDigits);
    }

    protected static NumberFormat createNumberFormat(final int fractionDigits) {
        // Locale.US fixes "." as the decimal separator whatever the device locale.
        final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setMaximumFractionDigits(fractionDigits);
        numberFormat.setMinimumFractionDigits(fractionDigits);

        // Extra digits are cut, not rounded. With 2 digits, 12.349 gives "12.34", and with
        // grouping off, 1234.5 gives "1234.50".
        numberFormat.setRoundingMode(RoundingMode.DOWN);
        numberFormat.setGroupingUsed(false);
        return numberFormat;
    }

    /**
     * Format this amount and add currency sign, using the format stored in settings.
     */
    public static String formatAmount(final double amount) {
        AppSettings settings = VippieApplication.getSettings();

        final NumberFormat numberFormat = createNumberFormat(Integer.parseInt(settings.getPreferenceStore().get("currency_fraction_digits").value));
        return withSymbol(numberFormat.format(amount));
    }

    public static String withSymbol(String amount) {
        AppSettings settings = VippieApplication.getSettings();
        String currencySymbol = settings.getPreferenceStore().get("currency_symbol").value;
        boolean currencyOnLeft = Boolean.parseBoolean(settings.getPreferenceStore().get("currency_on_left").value);

        // Example: symbol "$" on the left gives "$12.34"; on the right it gives "12.34$".
        if (currencyOnLeft) {
            return currencySymbol + amount;
        } else {
            return amount + currencySymbol;
        }
    }

}
