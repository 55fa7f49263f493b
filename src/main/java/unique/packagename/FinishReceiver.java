/*
 * Broadcast receiver that finishes whatever activity its FinishReceiverHelper owner currently
 * holds, whatever the intent contains.
 */
package unique.packagename;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver
{
    final FinishReceiverHelper owner;

    FinishReceiver (final FinishReceiverHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onReceive (final Context context, final Intent intent)
    {
        owner.activity.finish ();
    }
}
