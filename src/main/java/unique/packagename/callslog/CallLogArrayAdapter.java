/*
 * Supplies call-log rows to a list from an in-memory array of entries that callers replace through
 * setEntries. getView inflates a row or reuses a recycled one, caching its child views in a
 * RowHolder kept as the view tag. It then fills in the name, external marker, presence icon,
 * avatar, call-type text, grouped count and date from one entry. The avatar comes first from a
 * thumbnail file keyed by the SIP login, and otherwise from the contact photo. The details button
 * gets a listener bound to the entry the row shows.
 */
package unique.packagename.callslog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactManager;
import com.jalvatra.sip.Presence;
import com.jalvatra.sip.SipPresenceHandler;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.util.Date;

import unique.packagename.VippieApplication;
import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.sip.MediaHandler;
import unique.packagename.util.BitmapCallback;
import unique.packagename.util.DateUtils;
import unique.packagename.util.FilePaths;
import unique.packagename.util.StringUtils;

public abstract class CallLogArrayAdapter extends BaseAdapter {
	
    /**
     * Used for inflation, string lookups and date formatting, and read by DetailsClickListener
     * when it opens contact info.
     */
    final Context context;
    protected final LayoutInflater inflater;
    /**
     * Null until the first setEntries call; getCount then reports zero rows, so the list draws
     * nothing.
     */
    protected com.jalvatra.calls.CallsLogEntry[] entries;
    
    /**
     * One callback shared by every row, handed to the contact provider whenever a contact photo is
     * requested.
     */
    BitmapCallback avatarCallback = new RowAvatarCallback(this);
    
    public CallLogArrayAdapter(Context context) {
    	this.context = context;
		inflater = LayoutInflater.from(context);
	}
    
	@Override
	public int getCount() {
		return entries != null ? entries.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return entries[position];
	}

	@Override
	public long getItemId(int position) {		
		// The entry's callId serves as the row id.
		return entries[position].callId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		com.jalvatra.calls.CallsLogEntry entry = entries[position];	
		RowHolder holder;
		 // A null convertView means no recycled row is available, so a row is inflated and its
		 // children are looked up once. A recycled row reuses the holder from its tag, so every
		 // view below must be set on each pass to overwrite what the previous entry left.
		 if (convertView == null) {
             convertView = inflater.inflate(R.layout.callslog_list_row, null);
             holder = new RowHolder(this);
             holder.avatar = (ImageView)convertView.findViewById(R.id.avatar_image);
             holder.statusIcon = (ImageView)convertView.findViewById(R.id.avatar_status_icon);
             holder.name = (TextView)convertView.findViewById(R.id.calllog_row_name);
             holder.status = (TextView)convertView.findViewById(R.id.calllog_row_status);
             holder.dateDay = (TextView)convertView.findViewById(R.id.calllog_row_date_day);
             holder.dateTime = (TextView)convertView.findViewById(R.id.calllog_row_date_time);
             holder.tryNumber = (TextView)convertView.findViewById(R.id.callslog_try_number);
             holder.externalIcon = (ImageView)convertView.findViewById(R.id.callslog_list_row_external);
             holder.detailsButton = (ImageView)convertView.findViewById(R.id.callslog_list_button_details);                  
             convertView.setTag(holder);			
		 } else {
			 holder = (RowHolder) convertView.getTag();
		 }
		 
		 String remoteNumber = entry.remoteNumber;
		 String name = entry.getDisplayName();
		 // The voicemail entry, and any entry whose display name is the default placeholder, show
		 // the raw remote number as the name.
		 if(remoteNumber.equals(context.getText(R.string.call_voicemail_displayname))){
			 name = remoteNumber;
		 }	 
		 else if(name.equals(context.getString(R.string.contact_name_default))){
			 name = remoteNumber;
		 }
		 
		 final ImageView externalIcon = holder.externalIcon;
		 // Contact names starting with "int" show the external marker; all other rows hide it.
		 if(entry.contactName.startsWith("int")){
			 externalIcon.setVisibility(View.VISIBLE);
		 }
		 else {
			 externalIcon.setVisibility(View.GONE);
		 }
		 
		 if (remoteNumber != null) {
			 // The number is normalized before both the SIP login lookup and the contact lookup,
			 // so both use the same form.
			 remoteNumber = MediaHandler.normalizeNumber(remoteNumber);
			 final String sipAddress = VippieApplication.getSipService().getMediaHandler().getSipLogin(remoteNumber);
			 final ImageView statusIcon = holder.statusIcon;
			 boolean isResolved = false;
			 // Presence is shown only when a SIP login exists and a SipUri can be built from it;
			 // otherwise the status icon is hidden.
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
			 if (!StringUtils.isEmpty(sipAddress)) {
				final ImageView contactImage = holder.avatar;
				boolean changedAvatar = false;
				// A stored avatar name equal to the string "null" skips the thumbnail. Otherwise
				// avatars/<sipAddress>_thumbnail.jpg is decoded, and changedAvatar records whether
				// the binder accepted the result.
				if(!"null".equals(VippieApplication.getCallsLog().getAvatarName(sipAddress))){
				
					Bitmap avatar = BitmapFactory.decodeFile(FilePaths.resolve("avatars/") + sipAddress + "_thumbnail.jpg");
					changedAvatar = AvatarBinderFactory.create().setAvatar(contactImage, avatar);
					
				}
				// When no thumbnail was applied, the contact found by number supplies a photo; a
				// null photo falls back to the generic contact drawable.
				if(!changedAvatar){
					final ImageView contactImage2 = holder.avatar;
					 
					Contact contact = null;
					ContactManager contacts = VippieApplication.getContactsProvider();        	
		        	if (remoteNumber != null) {
		        		contact = contacts.getContactByNumber(remoteNumber, true);
		        	}                		
		        
		        	Bitmap photo = VippieApplication.getContactsProvider().getPhoto(contact,  avatarCallback); 
		        	if (photo != null) {
		        		contactImage2.setImageBitmap(photo);
		        	} else {
		        		contactImage2.setImageResource(R.drawable.ic_list_contact);
		        	}
				}
			 } else {
				// Numbers with no SIP login always show the generic contact drawable.
				holder.avatar.setImageResource(R.drawable.ic_list_contact);
			 }						
		 }
		 

		 TextView tryNumber = holder.tryNumber;
		 TextView status = holder.status;	
		 final int count = entry.getGroupCount();
		 // A single call (count below 2) hides the counter. Grouped missed calls (callType 2) show
		 // the count in tryNumber; for example, 3 missed calls show 3 beside the missed text.
		 // Other grouped types append it to the text instead, as in text(3).
		 if (count < 2) {
			 tryNumber.setVisibility(View.GONE);
			 status.setText(getCallTypeText(entry));
		 } else {
			 if (entry.callType==2) { // missed call
				 tryNumber.setVisibility(View.VISIBLE);
				 tryNumber.setText(String.valueOf(count));				
				 status.setText(getCallTypeText(entry));
			 } else {
				 final String callTypeText = getCallTypeText(entry);
				 String statusText = callTypeText + "(" + count + ")";
				 tryNumber.setVisibility(View.GONE);
				 status.setText(statusText);
			 }
		 }
		 holder.name.setText(name);
		 // findViewById returns null when an id is missing from the layout, hence the checks. A
		 // date that formats to null leaves the view INVISIBLE, so the row keeps its space.
		 if (holder.dateTime != null) {
			 Date datex = entry.callDate; 
			 String date = DateUtils.formatDate(context, datex);
			 if (date != null) {
				 holder.dateTime.setText(date);
				 holder.dateTime.setVisibility(View.VISIBLE);
				}
				else {
					holder.dateTime.setVisibility(View.INVISIBLE);
				}
		 }
			
		 // The day label is always hidden; only the formatted date in dateTime is shown.
		 if (holder.dateDay != null) {
				holder.dateDay.setVisibility(View.INVISIBLE);
		 }

		 // A new listener is set on each pass, so a recycled row opens the entry it currently
		 // shows.
		 holder.detailsButton.setOnClickListener(new DetailsClickListener(this, entry));
		 
		return convertView;
	}

	public final com.jalvatra.calls.CallsLogEntry getEntry(int position) {
		// Returns null instead of failing when no entries have been set.
		return (entries != null) ? entries[position] : null;
	}
	
	/**
	 * Stores the given array reference and calls notifyDataSetChanged, so the list queries
	 * getCount and getView again.
	 */
	public final void setEntries(com.jalvatra.calls.CallsLogEntry[] entries) {
		this.entries = entries;
		this.notifyDataSetChanged();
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
