/*
 * Single callback that a payment-required popup calls when the user chooses to pay.
 */
package unique.packagename.push.widget;

public interface PaymentRequiredListener {

    public void onPayClicked();

}
