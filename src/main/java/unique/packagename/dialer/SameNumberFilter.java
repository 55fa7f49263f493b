/*
 * UriValidator that stays valid only while the owner has a current call whose URI display name
 * equals the number given at construction; with no current call it returns false.
 */
package unique.packagename.dialer;

import com.jalvatra.sip.SipCall;

import unique.packagename.contacts.UriValidator;

final class SameNumberFilter implements UriValidator
{
	final ContentViewActiveCall owner;
	private String number;

	public SameNumberFilter(ContentViewActiveCall owner, String number)
	{
		this.owner = owner;
		this.number = number;
	}

	@Override
	public final boolean isStillValid()
	{
		SipCall activeCall = owner.currentCall;
		if (activeCall != null)
		{
			String displayName = activeCall.getUri2().displayName;
			return number.equals(displayName);
		}
		return false;
	}
}
