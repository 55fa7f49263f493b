/*
 * Handles a pick in the account chooser. The clicked position is mapped to the Account at that
 * position in the adapter, the handler inserts the contact into that account, and a toast reports
 * success or failure.
 */
package unique.packagename.contacts.add;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.rcs.tamaapp.R;

final class AccountPickListener implements DialogInterface.OnClickListener {
    final VippieIdAddHandler handler;
    final AccountArrayAdapter adapter;
    final Context context;

    AccountPickListener(VippieIdAddHandler handler, AccountArrayAdapter adapter,
            Context context) {
        super();
        this.handler = handler;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        Account account = (Account) adapter.getItem(position);
        boolean inserted = handler.insertContact(account, context);
        String message = context.getString(R.string.contact_add_error);
        // On success the context is cast to Activity and finished, so this listener needs an
        // Activity context; the toast is shown in both cases.
        if (inserted) {
            message = context.getString(R.string.contact_add_success);
            ((Activity) context).finish();
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
