/*
 * Click handler that forwards a payment-required popup's button press to its listener's
 * onPayClicked, ignoring the clicked view.
 */
package unique.packagename.push.widget;

import android.view.View;

final class PaymentRequiredClickListener implements View.OnClickListener {

    private final PushPaymentRequiredContent content;

    PaymentRequiredClickListener(PushPaymentRequiredContent _content) {
        content = _content;
    }

    @Override
    public final void onClick(View v) {
        content.listener.onPayClicked();
    }

}
