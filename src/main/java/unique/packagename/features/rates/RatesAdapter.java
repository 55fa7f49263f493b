/*
 * Turns a list of RateItems into rates_list_row views that show the country and the rate.
 * RatesPostRunnable assigns items directly. While items is null, the adapter reports zero rows.
 */
package unique.packagename.features.rates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.ArrayList;

public final class RatesAdapter extends BaseAdapter {

    public ArrayList items;
    private LayoutInflater inflater;

    public RatesAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Null items count as empty, which lets isEmpty in updateVisibility work before the first
        // result arrives.
        return items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return this.items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View arg1, ViewGroup arg2) {
        // Each call inflates a new row view.
        final View view = inflater.inflate(R.layout.rates_list_row, null);
        final TextView countryText = (TextView) view.findViewById(R.id.rate_row_country);
        final TextView rateText = (TextView) view.findViewById(R.id.rate_row_rate);
        // Each element of items must be a RateItem, or this cast throws.
        countryText.setText(((RateItem) items.get(position)).country);
        rateText.setText(((RateItem) items.get(position)).rate);
        return view;
    }

}
