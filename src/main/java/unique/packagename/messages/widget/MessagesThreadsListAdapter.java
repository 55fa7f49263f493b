package unique.packagename.messages.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactManager;
import com.jalvatra.messages.InvitationThread;
import com.jalvatra.messages.MessageThread;
import com.jalvatra.sip.Presence;
import com.jalvatra.sip.SipPresenceHandler;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import unique.packagename.VippieApplication;
import unique.packagename.contacts.ContactRecords;
import unique.packagename.contacts.add.AddContactHandlerFactory;
import unique.packagename.features.avatar2.AvatarBinder;
import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.messages.EmoticonImageGetter;
import unique.packagename.messages.MessageHtmlFormatter;
import unique.packagename.messages.TildeChecker;
import unique.packagename.messages.TildeEscaper;
import unique.packagename.messages.groupchat.ConversationState;
import unique.packagename.messages.groupchat.GroupChatManager;
import unique.packagename.sip.MediaHandler;
import unique.packagename.sip.SipServersManager;
import unique.packagename.util.BitmapCallback;
import unique.packagename.util.DateUtils;
import unique.packagename.util.FilePaths;
import unique.packagename.util.StringUtils;

/**
 * Adapter for the message thread list. Rows are drawn from visibleItems, which the filter replaces
 * as a whole. allItems holds the full set that the filter reads from.
 */
final public class MessagesThreadsListAdapter extends BaseAdapter implements Filterable {
    // All threads, and the ones that currently pass the filter
    Vector allItems = new Vector();
    /**
     * getCount and getItem treat null as an empty list. publishResults replaces this reference,
     * and with no filter active it becomes the very same Vector as allItems.
     */
    public Vector visibleItems = new Vector();
    LayoutInflater inflater;
    Context context;

    private Html.ImageGetter imgGetter;

    /**
     * While this is null, getView skips avatar binding entirely and the recycled avatar image
     * stays as it was.
     */
    BitmapCallback avatarCallback = null;

    private ThreadFilter threadFilter;

   public MessagesThreadsListAdapter(Context threadsContext) {
        context = threadsContext;
        inflater = LayoutInflater.from(context);
        imgGetter = new EmoticonImageGetter(context);

        File photoCacheDir;
        photoCacheDir = com.a.a.c.f.a(context, true);
        new StringBuilder("cachedir: ").append(photoCacheDir);
        Log.debug();

        // Created once, so every getFilter call returns this same instance and its mode and query
        // persist between filter calls.
        threadFilter = new ThreadFilter();
    }

    @Override
    public int getCount() {
        return visibleItems != null ? visibleItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return visibleItems != null ? visibleItems.get(position)
                : null;
    }

    /**
     * Ids are plain positions, so they change whenever filtering drops or reorders rows.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageThread row = (MessageThread) getItem(position); // get row
                                                             // object
        ThreadRowViews views;

        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.messages_threads_list_row, null);
            views = new ThreadRowViews();
            views.avatarImage = (ImageView) convertView
                    .findViewById(R.id.avatar_image);
            views.statusIcon = (ImageView) convertView
                    .findViewById(R.id.avatar_status_icon);
            views.addressText = (TextView) convertView
                    .findViewById(R.id.messages_threads_list_row_address);
            views.thumbnailText = (TextView) convertView
                    .findViewById(R.id.messages_threads_list_row_thumbnail);
            views.dateText = (TextView) convertView
                    .findViewById(R.id.messages_threads_list_row_date);
            views.externalIcon = (ImageView) convertView
                    .findViewById(R.id.messages_threads_list_row_external);
            views.numberText = (TextView) convertView
                    .findViewById(R.id.messages_threads_list_number);
            views.addContactIcon = (ImageView) convertView
                    .findViewById(R.id.messages_threads_list_row_add_contact);
            views.addContactLine = convertView
                    .findViewById(R.id.messages_threads_list_row_dd_contact_line);
            convertView.setTag(views);
        } else {
            views = (ThreadRowViews) convertView.getTag();
        }

        ImageView avatarImage = views.avatarImage;
        BitmapCallback callback = avatarCallback;
        AvatarBinder binder = AvatarBinderFactory.create();
        // Only types 0 and 2 load an avatar. Any other type leaves the avatar view untouched.
        if (callback != null) {
            Object c = row.contact; // can be a contact
            Contact contact = null;
            String imagePath = null;
            Bitmap avatar = null;
            switch (row.type) {
            case 0: // single conversation
                if (c instanceof Contact) {
                    contact = (Contact) c;
                } else {
                    ContactManager cp = VippieApplication.getContactsProvider();
                    String number = row.displayName;
                    contact = cp.getContactByNumber(number, true);
                    imagePath = number;
                }

                if (contact != null) {
                    avatar = VippieApplication.getContactsProvider().getPhoto(
                            contact, avatarCallback);
                } else if (imagePath != null) { /*
                                                 * didnt got
                                                 * contact? maybe
                                                 * group
                                                 */
                    avatar = loadAvatarBitmap(null, imagePath);
                }
                binder.setAvatar(avatarImage, avatar);
                break;
            case 2: // group invitation
                // Type 2 rows must be InvitationThread. The file is named after the thread id,
                // e.g. threadId 42 loads avatars/42.jpg. The fallback binder also receives a null
                // bitmap.
                InvitationThread invitation = (InvitationThread) row;
                avatar = loadAvatarBitmap(null,
                        Long.toString(invitation.threadId));
                binder.setAvatarWithFallback(avatarImage, avatar);
                break;
            default:
                break;
            }
        }

        int iconStatusVisibility = View.GONE;
        boolean statusIconSet = false;
        ImageView statusIconImg = views.statusIcon;
        // Presence is shown only for threads that are neither integrated nor group and whose
        // displayName yields a number. In every other case the icon ends up GONE.
        if (!row.isIntegrated() && !row.isGroup()) {
            SipPresenceHandler presenceHandler = VippieApplication.getSipService().getPresenceHandler();
            MediaHandler mediaHandler = VippieApplication.getSipService().getMediaHandler();
            String number = MediaHandler.extractNumber(row.displayName);
            if (number != null) {
                String normalizedNumber = mediaHandler.normalizeNumber(number);
                SipUri uri = SipUri.obtain(normalizedNumber, SipServersManager.lookupServer(normalizedNumber), "", "");
                // Presence is queried only with both a URI and a non-empty normalized number.
                if (uri != null && !StringUtils.isEmpty(normalizedNumber)) {
                    Presence presence = presenceHandler.getPresenceOf(uri);
                    new StringBuilder("Messages threads list entry: sipuri: ").append(uri.toString())
                            .append("presence status: ").append(presence.status);
                    Log.debug();
                    statusIconImg.setImageResource(presence.getStatusIcon());
                    statusIconSet = true;
                }
            }
            if (statusIconSet) {
                iconStatusVisibility = View.VISIBLE;
            }
        }
        statusIconImg.setVisibility(iconStatusVisibility);

        ImageView itemExternalIcon = views.externalIcon;
        if (row.isIntegrated()) {
            itemExternalIcon.setVisibility(View.VISIBLE);
        } else {
            itemExternalIcon.setVisibility(View.GONE);
        }
        views.addressText.setText(row.getTitle(context));

        // -1 means the last message has no attachment
        if (row.getLastMessage().attachmentType != -1)
            switch (row.getLastMessage().attachmentType) {
            case 0:
                views.thumbnailText.setText(context
                        .getString(R.string.image_attachment));
                break;
            case 1:
                views.thumbnailText.setText(context
                        .getString(R.string.video_attachment));
                break;
            case 2:
                views.thumbnailText.setText(context
                        .getString(R.string.audio_attachment));
                break;
            default:
                break;
            }
        else if (row.isGroup()) {
            // Group rows are cast to InvitationThread to reach threadId. A CLOSED state takes
            // precedence over the last message.
            long threadId = ((InvitationThread) row).threadId;
            int threadStatus = GroupChatManager.getInstance().getStatus(
                    threadId);

            if (threadStatus == ConversationState.CLOSED) {
                views.thumbnailText.setText(R.string.msg_threads_closed);
            } else if (row.getLastMessage().body.startsWith("~[LOC J:'")) {
                
                showGpsThumbnail(views);
                
            } else {
                TextView labelView = views.thumbnailText;
                // Text is shown only while the last message needsSending(); otherwise the label is
                // cleared. isIncoming() picks the prefix, which is joined as "prefix: snippet".
                if (row.getLastMessage().needsSending()) {
                    String displayName = VippieApplication
                            .getContactName(row.displayName);
                    setSnippet(labelView, row);
                    String prefix;
                    if (row.getLastMessage().isIncoming()) {
                        prefix = context.getString(R.string.gc_me_text);
                    } else {
                        prefix = MediaHandler.formatDisplayName(displayName);
                    }
                    labelView.setText(prefix + ": " + labelView.getText());
                } else {
                    labelView.setText(null);
                }
            }
        } else if (row.getLastMessage().body.startsWith("~[LOC J:'")) {
        	showGpsThumbnail(views);
        } else {
            setSnippet(views.thumbnailText, row);
        }
        TextView numberView = views.numberText;
        // Zero or negative counts hide the badge.
        int unread = row.countUnread();
        if (unread > 0) {
            numberView.setVisibility(View.VISIBLE);
            numberView.setText(String.valueOf(unread));
        } else {
            numberView.setVisibility(View.GONE);
        }

        // show/hide add to contacts button
        ContactManager cp = VippieApplication.getContactsProvider();
        // An id of 0 or below counts as not saved. Non-group rows then get the add-contact button,
        // with a fresh listener bound to this row on every pass.
        Contact c = cp.getContactByNumber(row.displayName, true);
        if (c.id <= 0 && !row.isGroup()) {
            views.addContactIcon.setVisibility(View.VISIBLE);
            views.addContactLine.setVisibility(View.VISIBLE);
            views.addContactIcon.setOnClickListener(new ContactAddClickListener(this, row));
        } else {
            views.addContactIcon.setVisibility(View.GONE);
            views.addContactLine.setVisibility(View.GONE);
        }

        // setting thread date
        if (views.dateText != null) {
            Date date = row.getLastMessage().date;
            String datetime;
            datetime = DateUtils.formatDate(context, date);

            if (datetime != null) {
                views.dateText.setText(datetime);
                views.dateText.setVisibility(View.VISIBLE);
            } else {
                views.dateText.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    private static void showGpsThumbnail(ThreadRowViews views) {
		TextView labelView = views.thumbnailText;
        labelView.setText(R.string.msg_threads_gps_thumbnail);
	}

	/************************************************************
     * helper functions
     ************************************************************/
	private void setSnippet(TextView labelView, MessageThread row) {
		String snippet = row.getLastMessage().body;
		if (snippet != null && snippet.length() > 0) {
			if (TildeChecker.containsSingleTilde(snippet)) {
				snippet = context
						.getString(R.string.messages_unsupported_operation);
			}
			if (snippet.length() > 32) {
                snippet = snippet.substring(0, 32) + "...";
            }
		} else {
            snippet = "";
        }
		labelView.setText(Html.fromHtml(MessageHtmlFormatter.linkify(TildeEscaper.unescapeTilde(snippet)), imgGetter, null));
	}

    /************************************************************
     * subclasses: row views, comparators, inner classes
     ************************************************************/
    
    final private static class ThreadRowViews {
        public ImageView avatarImage;
        public ImageView statusIcon;
        public TextView addressText;
        public TextView thumbnailText;
        public TextView dateText;
        public TextView numberText;
        public ImageView externalIcon;
        public ImageView addContactIcon;
        public View addContactLine;
        
        private ThreadRowViews() {
        }
    }
    
    /**
     * Sorts newest last message first. Every thread needs a last message with a non-null date.
     */
    final class ThreadDateComparator implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {
            MessageThread row1 = (MessageThread) object1;
            MessageThread row2 = (MessageThread) object2;
            return row2.getLastMessage().date.compareTo(row1.getLastMessage().date);
        }

    }

    /**
     * Starts the add-contact flow for the thread's displayName, with entry type 6 for SIP
     * addresses and 3 otherwise. adapter.context must be an Activity, or launch fails with
     * ClassCastException.
     */
    final private static class ContactAddClickListener implements
            View.OnClickListener {

        final MessagesThreadsListAdapter adapter;
        final MessageThread thread;

        ContactAddClickListener(MessagesThreadsListAdapter adapter, MessageThread thread) {
            this.adapter = adapter;
            this.thread = thread;
        }

        @Override
        final public void onClick(View view) {
            if (thread != null) {
                ContactRecords records = new ContactRecords();
                final String address = thread.displayName;
                // the entry type depends on the kind of address
                ContactRecords.addEntry(records, address,
                        MediaHandler.isSipAddress(address) ? 6 : 3);

                AddContactHandlerFactory.create(records).showAddDialog((Activity) adapter.context, 1);
            }
        };
    }

    /**
     * filterMode and query survive between calls, so each filter string builds on the previous
     * state.
     */
    final private class ThreadFilter extends Filter {

        // default filter mode: 1 = all, 2 = integrated only, 3 = app only
        int filterMode = 1;

        // default filtering query
        String query = "";

        public ThreadFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence format) {
            FilterResults result = new FilterResults();

            // ":<number>" switches the filter mode, anything else is the title prefix
            final String mark = ":";
            String str = format.toString();
            if (str.startsWith(mark) && org.a.a.a.b.a.a(str.substring(1))) {
                filterMode = Integer.valueOf(str.substring(1));
            } else {
                query = str;
            }

            final Vector filterList = new Vector();
            boolean dummy = false;

            // This shortcut hands back allItems itself rather than a copy.
            if (format.length() == 0 && filterMode == 1) {
                result.values = allItems;
                result.count = allItems.size();
                return result;
            } else {
                // Modes outside 1 to 3 keep every thread, the same as mode 1.
                for (final Iterator filter = allItems.iterator(); filter.hasNext(); dummy = false) {
                    final MessageThread data = (MessageThread) filter.next();
                    switch (filterMode) {
                    case 1:
                        dummy = true;
                        break;
                    case 2:
                        dummy = data.isIntegrated();
                        break;
                    case 3:
                        dummy = !data.isIntegrated();
                        break;
                    default:
                        dummy = true;
                        break;
                    }

                    // Process query conditions
                    if (dummy
                            && (str.length() == 0 || data.getTitle(context).toLowerCase().startsWith(query.toLowerCase()))) {
                        filterList.add(data);
                    }
                }
            }
            result.values = filterList;
            result.count = filterList.size();
            return result;
        }

        @Override
        protected void publishResults(CharSequence format, FilterResults results) {
            // Swaps the reference only. The Vector is not copied.
            visibleItems = (Vector) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Reads avatars/<imagePath>.jpg under FilePaths. The passed-in avatar is returned when
     * imagePath is null or the file is missing, and a missing file is logged as a warning.
     * BitmapFactory returns null for data it cannot decode.
     */
    private static Bitmap loadAvatarBitmap(Bitmap avatar, String imagePath) {
        InputStream inputStream = null;
        if (imagePath != null) {
            String path = FilePaths.getPath("avatars/")
                    + imagePath + ".jpg";
            try {
                inputStream = new BufferedInputStream(new FileInputStream(path));
                avatar = BitmapFactory.decodeStream(inputStream);

            } catch (FileNotFoundException ignore) {
                Log.warn("MessagesThreadsListAdapter: error reading file from path: " + path, ignore);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.warn("MessagesThreadsListAdapter: error closing file from path: " + path, e);
                    }
                }
            }
        }
        return avatar;
    }

    @Override
    public Filter getFilter() {
        return threadFilter;
    }

}
