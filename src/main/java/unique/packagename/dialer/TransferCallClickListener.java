/*
 * Starts a call transfer. It asks callService to set the active call muted, stores that call as
 * BaseCallingActivity.pendingTransferCall, opens the contact picker in transfer mode with request
 * code 99, and hides the extra buttons panel.
 */
package unique.packagename.dialer;

import android.content.Intent;
import android.view.View;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import unique.packagename.contacts.ContactsFragment;
import unique.packagename.contacts.ContactsFragmentActivity;
import unique.packagename.contacts.PickMode;

final class TransferCallClickListener implements View.OnClickListener
{
	final ContentViewActiveCall owner;

	TransferCallClickListener(ContentViewActiveCall owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		try
		{
			owner.callService.setCallMuted(owner.activeCall, true);
		}
		catch (Exception e)
		{
			// A failure here is only logged, and the transfer continues.
			Log.info("ContentViewActiveCall transfering call, cannot hold active call", e);
		}
		// The call is stored in a static field before the picker starts, so it is still reachable
		// when the picked number comes back.
		BaseCallingActivity.pendingTransferCall = owner.activeCall;
		Intent contacts = new Intent(owner.activity, ContactsFragmentActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		ContactsFragment.putFilterExtra(contacts, 0);
		ContactsFragment.applyPickMode(PickMode.PICK_PHONE_NUMBER_FOR_TRANSFER, contacts);
		contacts.putExtra("request_code", 99);
		owner.activity.startActivityForResult(contacts, 99);
		owner.activity.overridePendingTransition(R.anim.grow_from_bottom, R.anim.shrink_from_bottom);
		owner.setMoreButtonsVisible(false);
	}
}
