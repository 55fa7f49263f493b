package unique.packagename.dialer;

import com.jalvatra.sip.SipUri;

import unique.packagename.VippieApplication;
import unique.packagename.features.tellfriend.ShareHelper;

/**
 * A paid call goes through callNumber. Free calls use callWithMode with mode 2 for video and 1 for
 * audio.
 */
final class DialerCallActionListener implements SearchingDialogCallback {

	final DialerActivity dialer;
	
	DialerCallActionListener(DialerActivity dialer) {
		this.dialer = dialer;
	}
	
	@Override
	public final void onPaidCall() {
		this.dialer.callNumber(DialerActivity.getDialedNumber(this.dialer));
	}

	@Override
	public final void onFreeVideoCall() {
		// The resolved number is the first argument and the raw dialled number the third.
		// createSearchEngine runs after the call starts.
		final SipUri toCall = SipUri.obtain(this.dialer.dialpad.resolveNumber(DialerActivity.getDialedNumber(this.dialer)),
						"", DialerActivity.getDialedNumber(this.dialer), ""); 
		VippieApplication.callWithMode(this.dialer.activity, toCall, 2);
		this.dialer.dialpad.createSearchEngine();
	}

	@Override
	public final void onFreeAudioCall() {
		final SipUri toCall = SipUri.obtain(this.dialer.dialpad.resolveNumber(DialerActivity.getDialedNumber(this.dialer)),
						"", DialerActivity.getDialedNumber(this.dialer), "");
						VippieApplication.callWithMode(this.dialer.activity, toCall, 1);
		this.dialer.dialpad.createSearchEngine();
	}

	@Override
	public final void onInvite() {
		final ShareHelper helper = new ShareHelper(this.dialer.activity);
		helper.sendInvitation(DialerActivity.getDialedNumber(this.dialer));
	}
	
}
