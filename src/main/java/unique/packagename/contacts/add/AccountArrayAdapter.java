/*
 * Adapter for the account-chooser dialog that shows each Account by its name, one row per account,
 * using rows from the select_dialog_account_choice layout.
 */
package unique.packagename.contacts.add;

import android.accounts.Account;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rcs.tamaapp.R;

final class AccountArrayAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    final VippieIdAddHandler handler;

    public AccountArrayAdapter(VippieIdAddHandler handler, Context context, Account[] accounts) {
        // The resource id 0 goes unused because getView inflates its own row layout.
        super(context, 0, accounts);
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Account account = (Account) (getItem(position));
        View view = convertView;
        // A recycled row is reused and only a missing one is inflated, so every row must contain
        // choice_account_name.
        if (view == null) {
            view = inflater.inflate(R.layout.select_dialog_account_choice, null);
        }

        TextView textView = (TextView) view.findViewById(R.id.choice_account_name);
        textView.setText(account.name);
        return view;
    }
}
