/*
 * Adapter that turns the RechargeAmount array into rows for RechargeActivity's list. Rows with an
 * amount show a fixed entry text, the amount as a whole number with the currency symbol and one of
 * five backgrounds picked by position; rows without an amount fall back to their description. Rows
 * get an AmountClickListener that holds their position, which the click handling uses to find the
 * item.
 */
package unique.packagename.features.recharge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.features.balance.CurrencyFormatter;

final class RechargeRowAdapter extends ArrayAdapter {

    /**
     * The same array handed to ArrayAdapter, kept for direct index access in getView.
     */
    private final RechargeAmount[] items;
    final RechargeActivity activity;

    public RechargeRowAdapter(RechargeActivity ch, Context context, RechargeAmount[] amountList) {
        super(context, R.layout.recharge_list_row, amountList);
        activity= ch;
        this.items = amountList;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given, so each field set below must be reset for every row.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.recharge_list_row, null);
        }

        RechargeAmount item = null;
        if (items != null) {
            item = items[position];
            if (item != null) {
                TextView desc = (TextView) v.findViewById(R.id.recharge_row_desc);
                TextView value = (TextView) v.findViewById(R.id.recharge_row_value);
                ImageView bg = (ImageView) v.findViewById(R.id.row_value_bg);
                // Cleared first so a recycled row does not keep the background of an earlier
                // amount row.
                bg.setImageDrawable(null);

                if (item.amount != null) {
                    desc.setText(activity.getText(R.string.recharge_entry_text));
                    value.setText(CurrencyFormatter.withSymbol(RechargeActivity.integerFormat.format(item.amount)));
                    Drawable dr = null;
                    // Cycles through five backgrounds: position 7 gives 7 % 5 = 2, so buy2; the
                    // default branch is never reached for non-negative positions.
                    switch (position % 5) {
                        case 0:
                            dr = activity.getResources().getDrawable(R.drawable.buy);
                            break;
                        case 1:
                            dr = activity.getResources().getDrawable(R.drawable.buy1);
                            break;
                        case 2:
                            dr = activity.getResources().getDrawable(R.drawable.buy2);
                            break;
                        case 3:
                            dr = activity.getResources().getDrawable(R.drawable.buy3);
                            break;
                        case 4:
                            dr = activity.getResources().getDrawable(R.drawable.buy4);
                            break;
                        default:
                            dr = activity.getResources().getDrawable(R.drawable.buy);
                            break;
                    }
                    bg.setImageDrawable(dr);
                } else if (item.description != null) {
                    // Description rows leave the value empty so a recycled row does not show an
                    // old amount.
                    desc.setText(item.description);
                    value.setText("");
                } else {
                    desc.setText("");
                    value.setText("");
                }
            }
            // Attached whenever items is non-null, including for null elements.
            v.setOnClickListener(new AmountClickListener(this, position));

        }
        return v;
    }
}
