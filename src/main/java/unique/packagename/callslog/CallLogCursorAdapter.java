/*
 * Renders call-log rows straight from a database cursor, building a call-log entry from each
 * cursor row. newView inflates the row layout and stores a RowHolder as its tag. bindView reads
 * the entry through readEntry and fills in the name, external marker, presence icon, avatar,
 * call-type text and date. The avatar is always set through an AvatarBinder, and grouped calls
 * always show their count inside the status text. getEntry moves the adapter's cursor to a
 * position and reads the entry found there.
 */
package unique.packagename.callslog;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactManager;
import com.jalvatra.sip.Presence;
import com.jalvatra.sip.SipPresenceHandler;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import unique.packagename.VippieApplication;
import unique.packagename.features.avatar2.AvatarBinder;
import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.sip.MediaHandler;
import unique.packagename.util.BitmapCallback;
import unique.packagename.util.DateUtils;
import unique.packagename.util.FilePaths;
import unique.packagename.util.StringUtils;

public abstract class CallLogCursorAdapter extends CursorAdapter {
	
	Context context;
	/**
	 * Placeholder name read once, then passed along with the looked-up contact to
	 * resolveDisplayName for each entry.
	 */
	private String defaultName;
	
	BitmapCallback avatarCallback = new CursorAvatarCallback(this);
	
	public CallLogCursorAdapter(Context context) {
		// Starts with no cursor and flags 0; rows appear only once a cursor is supplied to the
		// adapter.
		super(context, null, 0);
		this.context = context;
		this.defaultName = context.getString(R.string.contact_name_default);
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		// Runs only when no recycled view exists; bindView then takes the holder back from the
		// tag.
		View view = LayoutInflater.from(context).inflate(R.layout.callslog_list_row, null);
		RowHolder holder = new RowHolder(this);
        holder.avatar = (ImageView)view.findViewById(R.id.avatar_image);
        holder.statusIcon = (ImageView)view.findViewById(R.id.avatar_status_icon);
        holder.name = (TextView)view.findViewById(R.id.calllog_row_name);
        holder.status = (TextView)view.findViewById(R.id.calllog_row_status);
        holder.dateDay = (TextView)view.findViewById(R.id.calllog_row_date_day);
        holder.dateTime = (TextView)view.findViewById(R.id.calllog_row_date_time);
        holder.tryNumber = (TextView)view.findViewById(R.id.callslog_try_number);
        holder.externalIcon = (ImageView)view.findViewById(R.id.callslog_list_row_external);
        holder.detailsButton = (ImageView)view.findViewById(R.id.callslog_list_button_details);                  
        view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Log.debug();
		
		RowHolder holder = (RowHolder) view.getTag();        

		// Each bind creates a new entry from the cursor's current row, and that includes a contact
		// lookup by number.
		com.jalvatra.calls.CallsLogEntry entry = readEntry(cursor); 
		String remoteNumber = entry.remoteNumber;
		 String name = entry.getDisplayName();

		 // The voicemail entry, and any entry still showing the default placeholder name, display
		 // the raw remote number instead.
		 if(remoteNumber.equals(this.context.getText(R.string.call_voicemail_displayname))){
			 name = remoteNumber;
		 }
		 else if(name.equals(this.context.getString(R.string.contact_name_default))){
			 name = remoteNumber;
		 }
		 
		 final ImageView externalIcon = holder.externalIcon;
		 // Contact names starting with "int" show the external marker; other rows hide it.
		 if(entry.contactName.startsWith("int")){
			 externalIcon.setVisibility(View.VISIBLE);
		 }
		 else {
			 externalIcon.setVisibility(View.GONE);
		 }
		 
		 if (remoteNumber != null) {
			 remoteNumber = MediaHandler.normalizeNumber(remoteNumber);
			 final String sipAddress = VippieApplication.getSipService().getMediaHandler().getSipLogin(remoteNumber);
			 final ImageView statusIcon = holder.statusIcon;
			 boolean isResolved = false;
			 // The presence icon is shown only when a SIP login exists and a SipUri can be built
			 // from it.
			 if (!StringUtils.isEmpty(sipAddress)) {
				 SipPresenceHandler presenceHandler = VippieApplication.getSipService().getPresenceHandler();
				 SipUri uri = SipUri.obtain(sipAddress, "", "", "");
				if (uri != null) {
					Presence p = presenceHandler.getPresenceOf(uri);					
					new StringBuilder("Calls log list adapter entry: sipuri: ").append(uri.toString()).append("presence status: ").append(p.status);
					Log.debug();
					statusIcon.setImageResource(p.getStatusIcon());
					isResolved = true;
				}
			 }
			 
			 statusIcon.setVisibility(isResolved == true ? View.VISIBLE : View.GONE);	
			 boolean changedAvatar = false;
			 // With a SIP login, a stored avatar name of "null" clears the image through
			 // setAvatar(null) and leaves changedAvatar false. Otherwise the thumbnail
			 // avatars/<sipAddress>_thumbnail.jpg is decoded, and changedAvatar takes the binder's
			 // result.
			 if (!StringUtils.isEmpty(sipAddress)) {
				final ImageView contactImage = holder.avatar;
				AvatarBinder binder = AvatarBinderFactory.create();
				if(!"null".equals(VippieApplication.getCallsLog().getAvatarName(sipAddress))){					
					Bitmap avatar = BitmapFactory.decodeFile(FilePaths.resolve("avatars/") + sipAddress + "_thumbnail.jpg");
					changedAvatar = binder.setAvatar(contactImage, avatar);					
				} else {
					binder.setAvatar(contactImage, null);
				}
			 }
			 // fall back to the contact photo when no sip avatar was set
			 if(!changedAvatar){
				final ImageView contactImage2 = holder.avatar;					 
				Contact contact = null;
				ContactManager contacts = VippieApplication.getContactsProvider();        	
	        	if (remoteNumber != null) {
	        		contact = contacts.getContactByNumber(remoteNumber, true);
	        	}                		
	        	// The contact photo, possibly null, goes to the binder rather than being replaced
	        	// with a fixed drawable here.
	        	Bitmap photo = VippieApplication.getContactsProvider().getPhoto(contact,  avatarCallback); 
	        	AvatarBinderFactory.create().setAvatar(contactImage2, photo);		        	
			 }
		 }
		 

		 TextView tryNumber = holder.tryNumber;
		 TextView status = holder.status;	
		 final int count = entry.getGroupCount();
		 // Grouped rows of every call type append the count, and tryNumber stays hidden. For
		 // example, a count of 3 shows the call-type text followed by (3).
		 if (count < 2) {
			 tryNumber.setVisibility(View.GONE);
			 status.setText(getCallTypeText(entry));
		 } else {
			 final String callTypeText = getCallTypeText(entry);
			 String statusText = callTypeText + "(" + count + ")";
			 tryNumber.setVisibility(View.GONE);
			 status.setText(statusText);
		 }
		 holder.name.setText(name);
		 // A date that formats to null leaves dateTime INVISIBLE, keeping its space in the row.
		 if (holder.dateTime != null) {
			 Date datex = entry.callDate; 
			 String date = DateUtils.formatDate(this.context, datex);
			 if (date != null) {
				 holder.dateTime.setText(date);
				 holder.dateTime.setVisibility(View.VISIBLE);
				}
				else {
					holder.dateTime.setVisibility(View.INVISIBLE);
				}
		 }
			
		 // The day label is always hidden.
		 if (holder.dateDay != null) {
				holder.dateDay.setVisibility(View.INVISIBLE);
		 }

		 // A new listener per bind keeps a recycled row tied to the entry it currently shows.
		 holder.detailsButton.setOnClickListener(new EntryClickListener(this, entry));
	}

	/**
	 * The position must lie within the cursor's rows; this call moves the adapter's own cursor to
	 * that row before reading it.
	 */
	public final com.jalvatra.calls.CallsLogEntry getEntry(int position) {	
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);
		return readEntry(cursor);
	}
	
	/**
	 * Reads columns by index: 0 id, 1 contact name, 2 call type, 3 direction, 4 date text, 5
	 * remote number, 6 SIP address, 7 group count. The query feeding the cursor must return them
	 * in that order.
	 */
	private com.jalvatra.calls.CallsLogEntry readEntry(Cursor cursor) {
		CallsLogEntry entry = new CallsLogEntry();
		entry.setId(cursor.getLong(0));
		entry.contactName = cursor.getString(1);
		new StringBuilder("CallsLogListCursorAdapter: type: ").append(cursor.getInt(2));
		Log.debug();
		entry.callType = cursor.getInt(2); //type
		entry.direction = cursor.getInt(3); //direction
		
		try {
			// The date text is parsed in the device's default time zone.
			entry.setDate(DateUtils.parseDate(cursor.getString(4), TimeZone.getDefault()));
		} catch (ParseException e) {
			// the date stays unset
		}
		entry.remoteNumber = cursor.getString(5);
		entry.setGroupCount(cursor.getInt(7));
		
		// The display name comes from the contact found by number, with defaultName passed for the
		// case where nothing matches.
		Contact contact = VippieApplication.getContactsProvider().getContactByNumber(entry.remoteNumber, true);
		entry.setDisplayName(VippieApplication.resolveDisplayName(contact, defaultName));
		entry.setSipAddress(cursor.getString(6));
		return entry;
	}
	
	/**
	 * Maps callType 0 to 3 to incoming, outgoing, missed and failed text; any other value yields
	 * an empty string.
	 */
	private String getCallTypeText(com.jalvatra.calls.CallsLogEntry entry) {
		String direction = "";
		switch (entry.callType) {
		case 0:
			direction = context.getString(R.string.calllog_incoming_call);	
			break;
		case 1:
			direction = context.getString(R.string.calllog_outgoing_call);		
			break;
		case 2:
			direction = context.getString(R.string.calllog_missed_call);			
			break;
		case 3:
			direction = context.getString(R.string.calllog_failed_call);			
			break;
		}
		return direction;
	}	

}
