/*
 * Click handler for a dialog list that dials the contact URI at the chosen position and then
 * dismisses the dialog.
 */
package unique.packagename;

import android.content.Context;
import android.content.DialogInterface;

import com.jalvatra.util.Uri;

import unique.packagename.contacts.PhoneNumberLabels;

final class ContactClickListener implements DialogInterface.OnClickListener
{
    final PhoneNumberLabels contact;
    final Context context;
    final int mode;

    ContactClickListener (final PhoneNumberLabels contact, final Context context)
    {
        this.contact = contact;
        this.context = context;
        mode = 1;
    }

    @Override
    public final void onClick (final DialogInterface dialog, final int which)
    {
        // which is the selected row index and must lie within contact.uris; handleDialAction gets
        // the fixed mode 1 set in the constructor.
        final Uri uri = contact.uris [which];
        VippieApplication.handleDialAction (context, uri, mode);
        dialog.dismiss ();
    }
}
