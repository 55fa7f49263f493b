package unique.packagename.activation;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import unique.packagename.sms.SmsActivationReceiver;

/**
 * Reads the activation code out of an incoming activation SMS and broadcasts it to the
 * registration screen as activationAction with the code in activationCodeExtra.
 */
public class ActivationSmsReceiver extends SmsActivationReceiver {

    public static String activationAction = "com.rcs.tamaapp.ACTIVATION_CODE";
    public static String activationCodeExtra = "activation_code";

    @Override
    public void handleActivationSms(Context context, SmsMessage[] msgs) {
        StringBuilder body = new StringBuilder();
        for (SmsMessage msg : msgs) {
            body.append(msg.getMessageBody());
        }
        String code = ActivationCodeParser.parseActivationCode(body.toString());
        if (code != null) {
            Intent intent = new Intent(activationAction);
            intent.putExtra(activationCodeExtra, code);
            context.sendBroadcast(intent);
        }
    }
}
