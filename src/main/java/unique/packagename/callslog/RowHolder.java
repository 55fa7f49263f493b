package unique.packagename.callslog;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so recycled rows skip findViewById. Only the fields that the
 * adapters' row setup assigns are non-null.
 */
public final class RowHolder {

	final CallLogAdapter2 adapter;
	
	public ImageView avatar; 
	public ImageView statusIcon;
	public ImageView extraIcon;
	public ImageButton detailsImageButton;
	public TextView name; 
	public TextView status; 
	public TextView tryNumber;
	public TextView extraText;
	public TextView dateDay;
	public TextView dateTime;
	public ImageView externalIcon;
	public ImageView detailsButton;
	
	protected RowHolder(CallLogAdapter2 adapter) {
		this.adapter = adapter;
	}
}
