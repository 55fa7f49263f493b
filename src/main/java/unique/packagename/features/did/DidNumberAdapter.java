/*
 * List adapter over its own copy of the owned numbers. Each row shows the number with a leading
 * plus, a status note and a formatted date. In edit mode a row also shows an edit icon that hands
 * the row's number to the OfferCallback.
 */
package unique.packagename.features.did;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import unique.packagename.util.DateUtils;
import unique.packagename.util.StringUtils;

public final class DidNumberAdapter extends BaseAdapter {

	private ArrayList items = new ArrayList();
	
	boolean editMode = false;
	
	private Context context;
	
	OfferCallback listener;
	
	/**
	 * addAll copies the given list's elements into this adapter's own list, so later changes to
	 * the caller's list are not shown.
	 */
	public DidNumberAdapter(Context context, ArrayList items, OfferCallback listener) {

		this.context = context;
		this.listener = listener;
		this.items.addAll(items);
		
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) 
	{

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.did_numbers_list_row, null);
		}

		ImageView edit = (ImageView) view.findViewById(R.id.row_edit);
		TextView text =  (TextView) view.findViewById(R.id.row_text);
		TextView date =  (TextView) view.findViewById(R.id.row_date);
		TextView description = (TextView) view.findViewById(R.id.row_description);
		
		DidNumber item =  (DidNumber) getItem(position);
		
		String number = item.phoneNumber;
		
		// A plus is added only when missing: "123" becomes "+123", "+123" stays as it is, and an
		// empty number stays empty.
		if (!StringUtils.isEmpty(number) && number.charAt(0) != '+') {
			number = "+" + number;
		}
		
		text.setText(number);
		
		String desc = item.description;
		
		// Cleared first because row views are reused. Any code other than the two below leaves the
		// note blank.
		description.setText("");
		
		// "a": renewed with the next payment, "c": cancelled and expiring
		if ("a".equals(desc)) {
			description.setText(R.string.did_next_payment);
		} else if ("c".equals(desc)) {
			description.setText(R.string.did_expires);
		}
		
		if (editMode) {
			edit.setVisibility(View.VISIBLE);
		} else {
			edit.setVisibility(View.GONE);
		}
		
		// The listener is set only in edit mode. Outside edit mode the icon is GONE, so a listener
		// left from an earlier use of the view cannot be reached.
		if (editMode) {
			edit.setOnClickListener(new EditNumberClickListener(this, item));
		}
		
		String timestamp = item.timestamp;

		// Expects the yyyy-MM-dd pattern. An empty or unparseable timestamp leaves the date blank.
		if (!StringUtils.isEmpty(timestamp)) {
			try {
				Date dateItem = DateUtils.parse(timestamp, "yyyy-MM-dd");
				date.setText(DateUtils.format(this.context, dateItem));
			} catch (ParseException e) {
				date.setText("");
				e.printStackTrace();
			}
		} else {
			date.setText("");
		}
		return view;
	}
	
}
