/*
 * Backs the country spinner from a map of country code to offer array, re-sorted by display name.
 * Each row shows the resolved country name and a flag bitmap loaded from the assets. The key array
 * is a snapshot taken at construction; DurationSpinnerAdapter overrides the item, count and view
 * methods to list a single country's offers instead.
 */
package unique.packagename.features.did;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.TreeMap;

import unique.packagename.util.CountryResolver;

public class CountrySpinnerAdapter implements SpinnerAdapter {

	/**
	 * Uses CountryNameComparator, so iteration and lookups go by resolved country name, not by raw
	 * code.
	 */
	protected TreeMap entries;
	/**
	 * Filled once in the constructor. Later changes to entries are not reflected in getItem or
	 * getCount.
	 */
	protected String[] keys;
	protected Context context;

	CountryResolver resolver;

	public CountrySpinnerAdapter(Context context, TreeMap olistEntries) {
		super();
		this.context = context;
		// The resolver must be set before putAll, because the comparator calls owner.resolver on
		// every insert.
		this.resolver = new CountryResolver(this.context);
		this.entries = new TreeMap<String, String>(new CountryNameComparator(this));
		entries.putAll(olistEntries);
		keys = new String[entries.size()];
		// Keys come out in name order, so position i is the i-th country alphabetically.
		entries.keySet().toArray(keys);
	}

	public final TreeMap getEntries() {
		return entries;
	}
	public int getCount() {
		return keys == null ? 0 : keys.length;
	}

	public Object getItem(int position) {
		return keys[position];

	}

	/**
	 * Every id is 0, which is consistent with hasStableIds returning false.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * The closed spinner uses did_spiner_closed, while the drop-down list uses did_spiner_droped.
	 * Both are filled by fillView.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView);
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.did_spiner_droped, null);
		}
		fillView(position, convertView);
		return convertView;
	}

	protected View createView(int position, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.did_spiner_closed, null);
		}
		fillView(position, convertView);

		return convertView;
	}

	/**
	 * Resolves the code to a name and loads the flag from "flags/<lowercased code>.png"; for
	 * example, "PL" reads flags/pl.png. A null code leaves the text empty and the flag untouched.
	 */
	private void fillView(int position, View convertView) {
		String code = (String) getItem(position);
		String textToShow = "";
		boolean imageWasLoaded = false;
		if (code != null) {
			textToShow = resolver.getCountryName(code);
			ImageView imageFlag = (ImageView) convertView.findViewById(R.id.flag);
			imageFlag.setVisibility(View.VISIBLE);
			try {
				if (code != null) {
					code = code.toLowerCase(Locale.ENGLISH);
					Bitmap bitmapFlag = loadFlag(String.format("flags/%s.png", code));
					imageFlag.setImageBitmap(bitmapFlag);
					imageWasLoaded = true;
				}
			} catch (Throwable e) {
				String.format("RegistrationActivity error loading flag for prefix:%s e:%s", code, e);
				Log.error();
			}
			// Clearing the bitmap stops a recycled row from keeping the previous country's flag.
			if (!imageWasLoaded) {
				imageFlag.setImageBitmap(null);
			}
		}
		// Runs for both null and non-null codes, so the text view is always overwritten.
		TextView textView = (TextView) convertView.findViewById(R.id.did_spiner_text);
		textView.setText(textToShow);
	}

	public int getViewTypeCount() {
		return 1;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isEmpty() {
		return getCount() == 0;
	}

	/**
	 * Observers are not stored, because the data is fixed after construction.
	 */
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	/**
	 * The stream is closed in finally, and close errors are swallowed. If open throws, the null
	 * stream's close fails inside the ignored catch, and the original IOException still propagates
	 * to fillView.
	 */
	private Bitmap loadFlag(String image) throws IOException {
		AssetManager assetManager = context.getAssets();
		InputStream inputStreamFlagIcon = null;
		try {
			inputStreamFlagIcon = assetManager.open(image);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStreamFlagIcon);
			return bitmap;
		} finally {
			try {
				inputStreamFlagIcon.close();
			} catch (Exception ignored) {
			}
		}
	}
}
