/*
 * Shows a popup with a single pay button. Its PaymentRequiredClickListener holds this view and
 * reaches the listener field through it.
 */
package unique.packagename.push.widget;

import android.content.Context;
import android.content.Intent;

import com.rcs.tamaapp.R;

/**
 * Payment required popup (a call ended with 402): one button to the account screen.
 */
public class PushPaymentRequiredContent extends PushNotificationView {

    final PaymentRequiredListener listener;

    public PushPaymentRequiredContent(Context context, PaymentRequiredListener listener) {
        super(context);
        this.listener = listener;
        findViewById(R.id.push_payment_pay).setOnClickListener(new PaymentRequiredClickListener(this));
    }

    @Override
    protected int getNotificationLayout() {
        return R.layout.push_payment_required;
    }

    /**
     * No extras are read, so every push of this type shows the same content.
     */
    @Override
    public void setNotificationContentFromIntent(Intent extras) {
    }

}
