/*
 * Handles message 4, whose obj is the typed dialpad text, by deciding whether to start a
 * LookupThread on the dialpad's searchHelper. Null or empty text and other message codes do
 * nothing. A cached answer in searchEngine, keyed by the digits-only number, can skip the lookup.
 */
package unique.packagename.dialer.widget;

import android.os.Handler;
import android.os.Message;

import com.jalvatra.util.Log;

import unique.packagename.features.search.LastSearchUser;
import unique.packagename.features.search.LookupThread;
import unique.packagename.features.search.SearchResultHolder;
import unique.packagename.util.StringUtils;

final class DialpadSearchHandler extends Handler {
    final Dialpad dialpad;
    
    DialpadSearchHandler(Dialpad dialpad) {
        this.dialpad = dialpad;
    }

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4: {
			String textNumber = (String) msg.obj;
			if (textNumber != null && textNumber.length() != 0) {
				LastSearchUser lastSearchUser = dialpad.searchEngine;
				String number = LastSearchUser.digitsOnly(textNumber);
				boolean haveResult;
				// haveResult is false only when the cached value equals "sip_not_found"; any other
				// value counts as a result.
				if (lastSearchUser.getSipNumberFor(number).equals("sip_not_found") && !lastSearchUser.getSipNumberFor(number).equals("non_vippie_user")) {
					haveResult = false;
				} else {
					haveResult = true;
				}
				new StringBuilder("LastSearchUser: already have result for nubmer: ").append(number).append(" :")
						.append(haveResult);
				Log.debug();
				// A cached result skips the lookup only while the number field still holds text.
				if (haveResult && !StringUtils.isEmpty(dialpad.numberText.getText().toString())) {
					break;
				}
				SearchResultHolder userSearch = dialpad.searchHelper;
				new LookupThread(userSearch, textNumber).start();
			}
			break;
		}
		default:
			break;
		}
	}
}
