/*
 * An array adapter that shows voice messages as rows with caller name, date, duration, avatar,
 * presence icon, and either a play or a remove button. The list passed in serves as both the
 * ArrayAdapter's backing list and the voicemails field, so the sort done at construction reorders
 * the caller's list in place. An avatar comes from a stored thumbnail file when possible, and
 * otherwise from the matching contact's photo, requested with avatarCallback. inRemoveMode chooses
 * which button each row shows. Play clicks go to the application's voicemail service, and remove
 * clicks go to the DeleteListener.
 */
package unique.packagename.callslog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactManager;
import com.jalvatra.sip.Presence;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import unique.packagename.VippieApplication;
import unique.packagename.features.avatar2.AvatarBinder;
import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.features.voicemail.DeleteListener;
import unique.packagename.features.voicemail.VoiceMessage;
import unique.packagename.sip.MediaHandler;
import unique.packagename.sip.SipServersManager;
import unique.packagename.util.BitmapCallback;
import unique.packagename.util.DateUtils;
import unique.packagename.util.FilePaths;
import unique.packagename.util.StringUtils;

/**
 * List adapter for voice mail list screen.
 * 
 */
final public class VoicemailListAdapter extends ArrayAdapter {
	/**
	 * This is the same list object the ArrayAdapter holds; getView and getVoicemail read from it
	 * directly.
	 */
	ArrayList voicemails;
	private Context context;
	
	
	public VoicemailListAdapter(final Context context, final ArrayList objects,
			final DeleteListener voicemailActions) {
		super(context, R.layout.callslog_voicemail_list_row, objects);
		this.voicemails = objects;
		this.context = context;
		this.voicemailActions = voicemailActions;

		// The sort runs once here; messages added later are not reordered unless sortByDate is
		// called again.
		this.sortByDate();
	}

	/**
	 * Throws IndexOutOfBoundsException when pos is outside the list.
	 */
	final public VoiceMessage getVoicemail(int pos) {
		return (VoiceMessage)voicemails.get(pos);
	}

	final void sortByDate() {
		Comparator comp = new VoicemailDateComparator(this);
		// Sorts in place, newest first, with messages whose dates cannot be parsed at the end.
		Collections.sort(voicemails, comp);
	}
	
	@Override
	public final View getView(
			final int position,
			final View convertView,
			final ViewGroup parent
			) {
		View view;
		VoicemailViewHolder holder;

		// A row is inflated only when there is no recycled view; otherwise the cached holder is
		// reused.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.callslog_voicemail_list_row, null);

			holder = new VoicemailViewHolder(this);
			holder.avatar = (ImageView)view.findViewById(R.id.avatar_image);
			holder.statusIcon = (ImageView)view.findViewById(R.id.avatar_status_icon);
			holder.from = (TextView)view.findViewById(R.id.voicemail_from);
			holder.date = (TextView)view.findViewById(R.id.voicemail_date);
			holder.duration = (TextView)view.findViewById(R.id.voicemail_duration);
			holder.callButton = (ImageView)view.findViewById(R.id.voicemail_call);
			holder.removeButton = (ImageView)view.findViewById(R.id.voicemail_remove);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (VoicemailViewHolder)view.getTag();
		}

		// set ability to longclick
		view.setLongClickable(true);
		
		VoiceMessage voicemail = (VoiceMessage)voicemails.get(position);
		if(voicemail != null) {
			if(holder.from != null) {
				// display name
				String displayName = MediaHandler.normalizeNumber(voicemail.callerAni);
				// The contact is looked up by the normalized callerAni. The contact's name is used
				// if non-empty, otherwise the message's displayName.
				if (displayName != null) {
					Contact c = VippieApplication.getContactsProvider().getContactByNumber(displayName, true);
					String name = StringUtils.isEmpty(c.name) ? voicemail.displayName : c.name;
					// Spaces become non-breaking entities before HTML parsing, so Html.fromHtml
					// keeps them instead of collapsing whitespace; for example, "Ann Lee" becomes
					// "Ann&#160;Lee".
					name = name.replace(" ", "&#160;");
					holder.from.setText(Html.fromHtml(name));
				}
			}
			
			if(holder.date != null) {
				// formatDate returns an empty string when startTime cannot be parsed.
				CharSequence s = formatDate(voicemail.startTime);
				holder.date.setText(s);
			}
			
			if(holder.duration != null) {
				CharSequence s = DateUtils.formatDuration(voicemail.duration);
				holder.duration.setText(s);
			}
			
			// avatar display
            if(holder.avatar != null) {
                ImageView avatar = holder.avatar;
                String callerInfo = voicemail.displayName;
				// Avatar lookup starts from displayName converted to a dialable number, while the
				// name above came from callerAni.
				String from = VippieApplication.getSipService().getMediaHandler().toDialableNumber(callerInfo);
				AvatarBinder avatarBinder = AvatarBinderFactory.create();

				// check if there is avatar for particular peer in database
				String avatarName = VippieApplication.getCallsLog().getAvatarName(from);

				// set caller avatar
				if(!"null".equals(avatarName)) {
					// The file path is built from from, e.g. "12345" gives
					// avatars/12345_thumbnail.jpg. decodeFile yields null when the file is missing
					// or unreadable, and if setAvatar then returns false the contact photo is
					// loaded instead.
					if (!avatarBinder.setAvatar(avatar, BitmapFactory.decodeFile(FilePaths.getPath("avatars/") + from + "_thumbnail.jpg"))) {
						loadAvatar(avatar, callerInfo);
					}
				} else {
					loadAvatar(avatar, callerInfo);
				}
				
				// set caller presence
                ImageView status = holder.statusIcon;
                // The old icon is cleared first, so a recycled row shows no stale presence when
                // ani is empty or no SipUri is obtained.
                status.setImageDrawable(null);
                String ani = voicemail.callerAni;
                if (!StringUtils.isEmpty(ani)) {
                    SipUri sipUri = SipUri.obtain(ani, SipServersManager.lookupServer(ani), "", "");
                    if (sipUri != null) {
                        Presence presence = VippieApplication.getSipService().getPresenceHandler().getPresenceOf(sipUri);
                        new StringBuilder("Calls log list adapter entry: sipuri: ").append(sipUri.toString()).append("presence status: ").append(presence.status);
                        Log.debug();
                        status.setImageResource(presence.getStatusIcon());
                    }
                }
            }
			
			if (inRemoveMode == false)
			{
				ImageView cb = holder.callButton;
				Context cx = view.getContext();
				cb.setOnClickListener(new VoicemailPlayClickListener(this, cx, voicemail));
				holder.callButton.setVisibility(View.VISIBLE);
				// messageType 2 shows the down play image; any other value shows the active one.
				if (voicemail.messageType == 2)
					holder.callButton.setImageResource(R.drawable.button_play_down);
				else
					holder.callButton.setImageResource(R.drawable.button_play_active);
				// Each branch hides the other button, so a recycled row never shows both.
				holder.removeButton.setVisibility(View.GONE);
			}
			else
			{
				ImageView rb = holder.removeButton;
				rb.setOnClickListener(new VoicemailRemoveClickListener(this, voicemail));
				holder.removeButton.setVisibility(View.VISIBLE);
				holder.callButton.setVisibility(View.GONE);
			}
		}

		return view;
	}

    /**
     * A null callerInfo skips the contact lookup, so getPhoto receives a null contact. The shared
     * avatarCallback is passed along with the contact.
     */
    private void loadAvatar(ImageView avatar, String callerInfo) {
        // load caller avatar
        ContactManager contactsProvider = VippieApplication.getContactsProvider();
        Contact contact = null;
        if(callerInfo != null) {
            contact = contactsProvider.getContactByNumber(callerInfo, true);
        }
        AvatarBinder avatarBinder = AvatarBinderFactory.create();
        Bitmap photo = VippieApplication.getContactsProvider().getPhoto(contact, avatarCallback);
        avatarBinder.setAvatar(avatar, photo);
    }
    
    /**
     * Parse failures are logged and give an empty string rather than an exception.
     */
    private CharSequence formatDate(final String value) {
		CharSequence result = "";

		try {
			Date d = parseDate(value);
			result = DateUtils.formatDisplay(context, d);
		} catch(ParseException exc) {
			Log.warn("VoicemailListAdapter: error parsing voicemail date: ", exc);
		}

		return result;
	}

	/**
	 * Static so the comparator can call it without an adapter instance; it only delegates to
	 * DateUtils.parseDate.
	 */
	protected static Date parseDate(final String value) throws ParseException {
		return DateUtils.parseDate(value);
	}

	/**
	 * Checked for each row in getView to choose between the play and remove buttons.
	 */
	private boolean inRemoveMode = false;

    /**
     * One callback instance is shared by every row's photo request.
     */
    BitmapCallback avatarCallback = new AvatarLoadCallback(this);
    
    /**
	 * Voicemail interface.
	 */
	DeleteListener voicemailActions;

}
