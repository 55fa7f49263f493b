package unique.packagename.registration;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.rcs.tamaapp.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Country picker adapter. Each item reads "Name (+code) [ISO]", sorted by name; the registration
 * screens cut the code and the ISO out of the selected item. Subclasses build the row view in
 * getSpinnerView, which serves both the closed spinner and its drop-down list.
 */
public abstract class BaseSpinnerAdapter extends BaseAdapter {

    protected Context context;
    protected String[] items;

    public BaseSpinnerAdapter(Context context) {
        this.context = context;
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<String> list = new ArrayList<String>();
        for (String iso : util.getSupportedRegions()) {
            list.add(formatItem(iso, util.getCountryCodeForRegion(iso)));
        }
        Collections.sort(list);
        items = list.toArray(new String[list.size()]);
    }

    static String formatItem(String iso, int code) {
        return new Locale("", iso).getDisplayCountry(Locale.ENGLISH) + " (+" + code + ") [" + iso + "]";
    }

    protected abstract View getSpinnerView(int position, View convertView);

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getSpinnerView(position, convertView);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getSpinnerView(position, convertView);
    }

    /**
     * The text shown for an item: "Germany (+49) [DE]" gives "Germany (+49)".
     */
    protected String getLabel(String item) {
        int end = item.lastIndexOf(" [");
        return end > 0 ? item.substring(0, end) : item;
    }

    /**
     * Shows the flag from assets flags/<iso>.png in the row's flag view, if the row has one.
     */
    protected void bindView(View view, String item) {
        ImageView flag = (ImageView) view.findViewById(R.id.flag);
        if (flag == null) {
            return;
        }
        flag.setImageBitmap(null);
        int start = item.lastIndexOf('[') + 1;
        int end = item.lastIndexOf(']');
        if (start > 0 && end > start) {
            try {
                InputStream in = context.getAssets().open("flags/" + item.substring(start, end).toLowerCase(Locale.ENGLISH) + ".png");
                try {
                    flag.setImageBitmap(BitmapFactory.decodeStream(in));
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // no flag for this country
            }
        }
    }
}
