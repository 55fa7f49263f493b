/*
 * Per-row cache of looked-up views and the button panel, filled lazily by CallEntryRenderer.
 */
package unique.packagename.dialer;

import android.widget.ImageView;
import android.widget.TextView;

final class CallEntryViewHolder {
	public TextView statusText;
	public ImageView avatar;
	public TextView uriText;
	public CallOperationsHolder calls;
}
