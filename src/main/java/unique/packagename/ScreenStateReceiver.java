/*
 * Hands every received intent to the shared executor as a ScreenStateTask; failures to submit are
 * silently dropped.
 */
package unique.packagename;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			VippieApplication.executor.execute(new ScreenStateTask(this,intent));
		} catch (Exception e) {

		}
	}
}
