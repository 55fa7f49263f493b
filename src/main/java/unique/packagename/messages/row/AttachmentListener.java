/*
 * Click and long-click callbacks on a row view, implemented by AttachmentRow and its subclasses.
 */
package unique.packagename.messages.row;

import android.view.View;

public interface AttachmentListener {

    public void onAttachmentClick(View v);

    public void onAttachmentLongClick(View v);
}
