/*
 * Binds voice messages to list rows, each showing the caller name, date, duration, avatar,
 * presence icon and either a play or a delete button. The list it receives is sorted newest first
 * in place at construction, so the fragment's indexes match the rows. Contact, avatar and presence
 * data are looked up again on every bind, and setEditMode swaps the buttons by re-binding the
 * rows.
 */
package unique.packagename.features.voicemail;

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
import java.util.Date;

import unique.packagename.VippieApplication;
import unique.packagename.sip.MediaHandler;
import unique.packagename.sip.SipServersManager;
import unique.packagename.util.BitmapCallback;
import unique.packagename.util.DateUtils;
import unique.packagename.util.FilePaths;
import unique.packagename.util.StringUtils;

public final class VoicemailListAdapter extends ArrayAdapter {

	private Context context;
	/**
	 * This is the caller's list itself and not a copy, so the sort below also reorders the
	 * fragment's list.
	 */
	private ArrayList items;
	/**
	 * When false, rows show the play button; when true, they show the delete button instead.
	 */
	boolean editing = false;
	DeleteListener deleteListener;

	BitmapCallback bitmapCallback = new NoOpBitmapCallback(this);
	
	public VoicemailListAdapter(Context context, ArrayList items, DeleteListener deleteListener){
		super(context, R.layout.voicemail_list_row, items);
		this.items = items;
		this.context = context;
		this.deleteListener = deleteListener;
		// Sorting in place keeps the position-based lookups in getView and in the fragment's click
		// handler aligned with the displayed order.
		Collections.sort(this.items, new DateComparator(this));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// A recycled row is reused as is, so every view it holds must be reset below.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v =	vi.inflate(R.layout.voicemail_list_row, null);
		}
		
        final ImageView portrait = (ImageView) v.findViewById(R.id.avatar_image);
        final ImageView statusIcon = (ImageView) v.findViewById(R.id.avatar_status_icon);
		final TextView from = (TextView)v.findViewById(R.id.voicemail_from);
		final TextView date = (TextView)v.findViewById(R.id.voicemail_date);
		final TextView time = (TextView)v.findViewById(R.id.voicemail_duration);
		
		final ImageView call = (ImageView) v.findViewById(R.id.voicemail_call);
		final ImageView remove = (ImageView) v.findViewById(R.id.voicemail_remove);

		final VoiceMessage vm = (VoiceMessage) items.get(position);
		if (null != vm) {

			if (from != null){

				// The caller's number is normalised so it can be matched against contacts. If
				// normalisation yields null, the name text is not set.
				final String clean = MediaHandler.normalizeNumber(vm.callerAni);
				if (clean != null){
					ContactManager mgr = VippieApplication.getContactsProvider();
					final Contact c = mgr.getContactByNumber(clean, true);
					final String displayName = c.name;

					// If no name is available, try to use display name from VM
					final String fromText =  StringUtils.isEmpty(displayName)? vm.displayName :displayName;
					// Spaces become non-breaking entities, so "Ann Lee" turns into "Ann&#160;Lee"
					// and the name does not wrap between words.
					from.setText(Html.fromHtml(fromText.replace(" ", "&#160;")));
				}
			}

			if (date != null){
				date.setText(formatDate(vm.startTime));
			}

			if (time != null){
				time.setText(DateUtils.formatDuration(vm.duration));
			}

			// Thumbnail
			if (portrait != null){
				final String name = vm.displayName;
				// The avatar is keyed by the message's display name and not by the caller number.
				final String pathHash = name;
				// Verify that the phone owner has set an avatar image
				if (!"null".equals(VippieApplication.getSipService().getFeatureManager().getThumbnailFilename(pathHash))){
					// Avatar url was set
					final Bitmap b = BitmapFactory.decodeFile(FilePaths.getPath("avatars/") + pathHash + "_thumbnail.jpg");
					if (b != null){
						portrait.setImageBitmap(b);
					} else {
						// Use local contact photo
						loadAvatar(portrait, name);
					}
				} else {
					// Use contact photo
					loadAvatar(portrait, name);
				}

				//Status
				final String callerAni = vm.callerAni;
				// Clearing the icon first stops a recycled row from keeping the previous caller's
				// status when no URI is built.
				statusIcon.setImageDrawable(null);
				if (!StringUtils.isEmpty(callerAni)){
					// Check status
					SipUri uri = SipUri.obtain(callerAni, SipServersManager.lookupServer(callerAni), "", "");

					if (uri != null){
						final Presence status = VippieApplication.getSipService().getPresenceHandler().getPresenceOf(uri);

						new StringBuilder("Calls log list adapter entry: sipuri: ").append(uri.toString()).append("presence status: ").append(status.status);
						Log.debug();


						statusIcon.setImageResource(status.getStatusIcon());
					}
				}
			}
			
			// Listeners are created again on each bind because a recycled row may belong to a
			// different message than before. Exactly one of the two buttons is visible.
			if (!editing){
				Context activityContext = v.getContext();
				call.setOnClickListener(new PlayClickListener(this, activityContext, vm));
				call.setVisibility(View.VISIBLE);
				// type 2: already heard message
				if (vm.messageType == 2){
					call.setImageResource(R.drawable.button_play_down);
				} else {
					call.setImageResource(R.drawable.button_play_active);
				}
				remove.setVisibility(View.GONE);
			} else {
				remove.setOnClickListener(new DeleteClickListener(this, vm));
				remove.setVisibility(View.VISIBLE);
				call.setVisibility(View.GONE);
			}
		}

		return v;
	}
	
	/**
	 * Looks up a contact using the display name as the number. With a null name, a null contact is
	 * passed to getPhoto, and the generic contact icon is shown when no photo comes back.
	 */
	private void loadAvatar(final ImageView portraitImageView, final String name) {
		ContactManager cp = VippieApplication.getContactsProvider();
		Contact c = null;
		if (name != null){
			c = cp.getContactByNumber(name, true);
		}

        final Bitmap b = VippieApplication.getContactsProvider().getPhoto(c, bitmapCallback);
		if (b != null){
			portraitImageView.setImageBitmap(b);
		} else {
			portraitImageView.setImageResource(R.drawable.ic_list_contact);
		}	
	}
	
	/**
	 * Returns an empty string when the start time fails to parse, so the date cell is cleared and
	 * not left stale.
	 */
	private CharSequence formatDate(final String date) {
		String s = "";
		try {
			Date d = DateUtils.parseDate(date);
			s = DateUtils.formatDate(context, d);
		} catch (ParseException e) {
			Log.warn("VoicemailListAdapter: error parsing voicemail date: ", e);
		}
		return s;
	}
	
	/**
	 * Static so that DateComparator can reuse it; a ParseException is passed to the caller.
	 */
	protected static Date parseDate(final String date) throws ParseException{
		final Date d = DateUtils.parseDate(date);
		return d;
	}
	
	/**
	 * notifyDataSetChanged re-binds the visible rows, which applies the new button choice.
	 */
	public final void setEditMode(boolean state){
		editing = state;
		notifyDataSetChanged();
	}
}
