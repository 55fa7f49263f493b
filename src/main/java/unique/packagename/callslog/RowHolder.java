/*
 * Holds a call-log row's child views, so adapters look them up once at inflation and reuse them
 * through the view tag. It also keeps the adapter that created it.
 */
package unique.packagename.callslog;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class RowHolder {

	final android.widget.BaseAdapter adapter;
	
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
	
	protected RowHolder(android.widget.BaseAdapter adapter) {
		this.adapter = adapter;
	}
}
