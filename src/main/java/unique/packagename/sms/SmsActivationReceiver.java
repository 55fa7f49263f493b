/*
 * Receives incoming SMS_RECEIVED broadcasts and rebuilds the messages from the bundled PDUs. It
 * passes them to handleActivationSms when the first message's trimmed sender address ends with
 * senderSuffix, or when senderSuffix is null. Other actions, missing extras and non-matching
 * senders fall through without handling.
 */
package unique.packagename.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.jalvatra.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SmsActivationReceiver extends BroadcastReceiver
{
	private List<Object> listeners = new ArrayList<Object>();
	private String senderSuffix = "Tama App";
	@Override
	public void onReceive(Context context, Intent intent)
	{
		new StringBuilder("SmsBroadcastReceiver: ").append(intent);
		Log.info();

		String action = intent.getAction();
		if ("android.provider.Telephony.SMS_RECEIVED".equals(action))
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				Object[] pdus = (Object[]) bundle.get("pdus");
				SmsMessage[] msgs = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++)
				{
					// Each PDU is decoded separately; a long SMS arrives as several PDUs that
					// become several SmsMessage entries.
					msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				}

				if (msgs.length > 0)
				{

					// Only the first message's sender decides whether the whole batch is handled.
					String origAddress = msgs[0].getDisplayOriginatingAddress();
					String.format("SmsBroadcastReceiver: Message recieved for number %s : %s", origAddress, msgs[0].getMessageBody());
					Log.info();

					// With the default suffix, a sender displayed as " Tama App " trims to "Tama
					// App" and matches, while an ordinary numeric sender is ignored.
					if (null == senderSuffix || origAddress.trim().endsWith(senderSuffix))
					{
						String.format("SmsBroadcastReceiver: Handling sms as activation code sms...");
						Log.info();

						handleActivationSms(context, msgs);
					}
					else
					{
						String.format("SmsBroadcastReceiver: Ignoring sms");
						Log.info();
					}
				}
			}
		}
	}

	public void handleActivationSms(Context context, SmsMessage[] msgs)
	{
		for (Object listener : listeners)
		{
		}
	}
}
