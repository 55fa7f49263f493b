/*
 * Carries out the choice made in DialerFragment's searching dialog, using the dialpad's current
 * number. A paid call goes through the fragment's callNumber, and an invite is sent through
 * ShareHelper. Free audio and video calls build a SIP URI from the resolved number and call
 * callWithMode with mode 1 or 2, then recreate the dialpad's search engine.
 */
package unique.packagename.dialer;

import com.jalvatra.sip.SipUri;

import unique.packagename.VippieApplication;
import unique.packagename.features.tellfriend.ShareHelper;

final class DialpadCallbacks implements SearchingDialogCallback {
	final DialerFragment fragment;

	DialpadCallbacks(DialerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPaidCall() {
		fragment.callNumber(fragment.dialpad.getNumber());
	}

	@Override
	public void onFreeVideoCall() { // used like callback for free call
		// The resolved value fills the first URI slot and the raw dialpad number fills the third.
		SipUri uri = SipUri.obtain(fragment.dialpad.resolveNumber(fragment.dialpad.getNumber()), "", fragment.dialpad.getNumber(), "");
		VippieApplication.callWithMode(fragment.activity, uri, 2);
		fragment.dialpad.createSearchEngine();
	}

	@Override
	public void onFreeAudioCall() { // used like callback for free call
		SipUri uri = SipUri.obtain(fragment.dialpad.resolveNumber(fragment.dialpad.getNumber()), "", fragment.dialpad.getNumber(), "");
		VippieApplication.callWithMode(fragment.activity, uri, 1);
		fragment.dialpad.createSearchEngine();
	}

	@Override
	public void onInvite() {
		ShareHelper shareHelper = new ShareHelper(fragment.activity);
		shareHelper.sendInvitation(fragment.dialpad.getNumber());
	}

}
