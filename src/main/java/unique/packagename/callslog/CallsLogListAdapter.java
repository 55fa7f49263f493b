/*
 * An abstract row adapter that binds each calls log entry from the inherited entries array to a
 * row showing duration, day, time and a call-type icon. The row also has a button whose click
 * listener each subclass supplies through getCallTypeText. A holder cached in each view's tag lets
 * recycled rows skip findViewById. The removable flag shows or hides that button on every row as
 * it is bound.
 */
package unique.packagename.callslog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import unique.packagename.util.DateUtils;

/**
 * Calls list adapter.
 * 
 */
public abstract class CallsLogListAdapter extends CallLogArrayAdapter {
		
	/**
	 * Read on every getView call, so a change reaches rows only as they are rebound.
	 */
	public boolean removable = false;
	/**
	 * Called once per bind to get the listener for entry cq's row button.
	 */
	public abstract View.OnClickListener getCallTypeText(com.jalvatra.calls.CallsLogEntry cq);
	
	public CallsLogListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position,
			final View convertView,
			final ViewGroup parent)
	{
		View view;
		RowHolder holder;
		// Position must fall inside the inherited entries array, or this indexing throws.
		final com.jalvatra.calls.CallsLogEntry cq = entries[position];

		if( convertView == null) {
			view = inflater.inflate(R.layout.contact_info_callslog_list_row,
					null);

			holder = new RowHolder(this);
			holder.dateTime = (TextView)view.findViewById(R.id.calllog_row_time);
			holder.extraText = (TextView)view.findViewById(R.id.calllog_row_duration);
			holder.dateDay = (TextView)view.findViewById(R.id.calllog_row_day);
			holder.extraIcon = (ImageView)view.findViewById(R.id.calllog_icon);
			holder.detailsImageButton = (ImageButton)view.findViewById(R.id.calllog_remove_ib);

			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (RowHolder)view.getTag();
		}

    	//display duration
		holder.extraText.setTextColor(view.getResources().getColor(cq.callType == 2 ? R.color.call_log_missed : R.color.call_log_not_missed));
       	holder.extraText.setText(DateUtils.formatDuration(cq.direction));
       	String day = DateUtils.formatDay(context, cq.callDate);
        new StringBuilder("CallsLogListAdapter: getDateDay: ").append(cq.callDate).append(" after parse ").append(day);
        Log.debug();
       	holder.dateDay.setText(day);
        holder.dateTime.setText(DateUtils.formatTime(context, cq.callDate));
        holder.detailsImageButton.setOnClickListener(getCallTypeText(cq));
        // Visibility is set on every bind, so recycled rows follow the current removable value.
        holder.detailsImageButton.setVisibility((removable) ? View.VISIBLE : View.GONE) ;
        
        // Types outside 0–3 leave drawableId at 0, and setImageResource(0) clears the icon, so a
        // recycled row does not keep its previous icon.
        int drawableId = 0;
        switch(cq.callType) {
		case 0:
			drawableId = R.drawable.callslog_incoming;
			break;
		case 1:
			drawableId = R.drawable.callslog_outgoing;
			break;
		case 2:
			drawableId = R.drawable.callslog_incoming_missed;
			break;
		case 3:
			drawableId = R.drawable.callslog_outgoing_failed;
			break;
        }
        holder.extraIcon.setImageResource(drawableId);

		return view;
	}

	

	
}
