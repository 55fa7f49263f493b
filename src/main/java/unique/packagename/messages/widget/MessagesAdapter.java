/*
 * Rows are picked by message direction. Status icons follow the read, status-bit and archived
 * flags, and the date line shows either the formatted date or a send-error text. Avatars come
 * first from the per-adapter bitmapCache, then from files under the avatars path, and then from
 * the contacts provider. findPosition locates a row by the rid of its first attachment tag.
 */
package unique.packagename.messages.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rcs.tamaapp.R;
import com.jalvatra.account.AccountSettings;
import com.jalvatra.contacts.Contact;
import com.jalvatra.messages.ChatMessage;
import com.jalvatra.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unique.packagename.VippieApplication;
import unique.packagename.features.attachment.AttachmentManager;
import unique.packagename.features.attachment.AttachmentTag;
import unique.packagename.features.avatar2.AvatarBinder;
import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.messages.EmoticonImageGetter;
import unique.packagename.messages.row.AttachmentBase;
import unique.packagename.messages.row.AttachmentListener;
import unique.packagename.messages.row.AttachmentListenerFactory;
import unique.packagename.messages.row.MessageListContext;
import unique.packagename.messages.row.MessageRowHolder;
import unique.packagename.util.DateUtils;
import unique.packagename.util.FilePaths;
import unique.packagename.util.StringUtils;

/**
 * Base adapter for message rows. Items are AttachmentBase wrappers around ChatMessage, and subclasses
 * supply the view type ids. Item mutations must run on the main thread.
 */
public abstract class MessagesAdapter extends BaseAdapter {

	protected final Context context;
	protected List items;
	public final LayoutInflater inflater;
	/**
	 * Passed into every MessageListContext built in setupEventActions, so attachment listeners
	 * share this handler with the adapter.
	 */
	protected Handler uiHandler = new RefreshHandler(this);
	/**
	 * Bitmaps keyed by a message login, the signed-in auth name or a contact address, and checked
	 * before any file or contact lookup.
	 */
	protected Map bitmapCache = new HashMap();
	/**
	 * Handed to the contacts provider's getPhoto in loadContactAvatar.
	 */
	private NoOpBitmapCallback bitmapCallback = new NoOpBitmapCallback(this);
	protected EmoticonImageGetter store;

	public MessagesAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
		inflater = LayoutInflater.from(context);
		store = new EmoticonImageGetter(context);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 1 for incoming messages and 0 otherwise, which stays within the two types
		// declared by getViewTypeCount. A null message counts as 0.
		ChatMessage item = getEntry(position);
		if (item != null) {
			if (item.isIncoming()) {
				return 1;
			}
			return 0;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only the first wrapper whose message id equals session.messageId is replaced, with a new
	 * AttachmentBase. No observers are notified, and nothing changes when no id matches.
	 */
	public final void replaceItem(ChatMessage session) {
		checkMainThread();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				AttachmentBase item = (AttachmentBase) items.get(i);
				if (item.session.messageId == session.messageId) {
					items.set(i, new AttachmentBase(session));
					return;
				}
			}
		}
	}

	/**
	 * Unwraps the AttachmentBase at position, so position must be within the item list.
	 */
	public final ChatMessage getEntry(int position) {
		AttachmentBase item = (AttachmentBase) getItem(position);
		return item.session;
	}

	/**
	 * Direction 0 maps to the subclass's incoming type. Any other direction, and a null message,
	 * map to the outgoing type.
	 */
	public final int getItemType(int position) {
		ChatMessage item = getEntry(position);
		if (item != null) {
			return (item.getDirection() == 0 ? getIncomingViewType()
					: getOutgoingViewType());
		}

		return getOutgoingViewType();
	}

	public abstract int getOutgoingViewType();

	public abstract int getIncomingViewType();

	/**
	 * Every element must be a ChatMessage. The list is cleared and rewrapped without notifying
	 * observers.
	 */
	public void setItems(List list) {
		checkMainThread();
		this.items.clear();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Object item = it.next();
			ChatMessage session = (ChatMessage) item;
			this.items.add(new AttachmentBase(session));
		}
	}

	/**
	 * Builds a listener for this message from the factory, using the adapter's context and
	 * handler, and applies both its long-click and click hooks to view.
	 */
	public final void setupEventActions(View view, ChatMessage imessage) {
		AttachmentListener listener = AttachmentListenerFactory.create(imessage,
				new MessageListContext(context, uiHandler, this));
		listener.onAttachmentLongClick(view);
		listener.onAttachmentClick(view);
	}

	public void setFirstIconVisible(MessageRowHolder holder,
			boolean isVisible) {
		if (isVisible) {
			holder.sentIcon.setVisibility(View.VISIBLE);
		} else {
			holder.sentIcon.setVisibility(View.INVISIBLE);
		}
	}

	public void setSecondIconVisible(MessageRowHolder holder,
			boolean isVisible) {
		if (isVisible) {
			holder.deliveredIcon.setVisibility(View.VISIBLE);
		} else {
			holder.deliveredIcon.setVisibility(View.INVISIBLE);
		}
	}

	public void setThirdIconVisible(MessageRowHolder holder,
			boolean isVisible) {
		if (isVisible) {
			holder.readIcon.setVisibility(View.VISIBLE);
		} else {
			holder.readIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only incoming messages change the icons, and at most one icon is shown, by precedence: read
	 * shows the third, otherwise status bit 8 shows the second, otherwise archived shows the
	 * first. For example, an unread message with bit 8 set shows only the second icon. Hidden
	 * icons are INVISIBLE, so they keep their space.
	 */
	public final void updateStatusIcons(MessageRowHolder holder,
			ChatMessage item) {
		if (item.isIncoming()) {
			boolean isRead = item.isRead();
			boolean notifyOfDelivered = (item.status & 8) != 0;
			boolean isDelivered = item.isArchived();
			if (isRead) {
				updateIcons(holder, false, false, true);
			} else if (notifyOfDelivered) {
				updateIcons(holder, false, true, false);
			} else if (isDelivered) {
				updateIcons(holder, true, false, false);
			} else {
				updateIcons(holder, false, false, false);
			}
		}
	}

	private void updateIcons(MessageRowHolder holder, boolean obFirstVisible,
			boolean bSecondVisible, boolean bThirdVisible) {
		setFirstIconVisible(holder, obFirstVisible);
		setSecondIconVisible(holder, bSecondVisible);
		setThirdIconVisible(holder, bThirdVisible);
	}

	/**
	 * Throws IllegalStateException off the main thread; replaceItem and setItems call this before
	 * touching items.
	 */
	private static void checkMainThread() {
		if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
			throw new IllegalStateException("Access from non-main thread!");
		}
	}

	/**
	 * Direction 0 tries the cache by item.login, then that login's thumbnail file, then the
	 * contact avatar by address. Direction 1 uses the signed-in user's own avatar file. Any other
	 * direction leaves the view as it was, and a null view returns at once.
	 */
	public final void loadAvatar(ImageView view, ChatMessage item) {
		if (view == null) {
			return;
		}
		String authLogin = null;
		AccountSettings settings = VippieApplication.getSettings();
		switch (item.getDirection()) {
		case 0:
			authLogin = settings.getAuthName();
			AvatarBinder binder = AvatarBinderFactory.create();
			final String login = item.login;
			// An empty login skips the cache lookup even if such a key exists.
			if (!StringUtils.isEmpty(login) && bitmapCache.containsKey(login)) {
				binder.setAvatar(view, (Bitmap) bitmapCache.get(login));
				Log.debug();
			} else {
				// The feature manager's path is compared with the literal text "null"; any other
				// value leads to reading the login's thumbnail file under the avatars path.
				if (!"null".equals(VippieApplication.getSipService().getFeatureManager().getAvatarPath(login))) {
					String avatarUrl = FilePaths.resolve("avatars/") + login + "_thumbnail.jpg";
					Bitmap avatar = decodeBitmapFile(avatarUrl);
					// A bitmap is cached only when the binder accepts it; otherwise the contact
					// avatar is tried instead.
					if (binder.setAvatar(view, avatar)) {
						bitmapCache.put(login, avatar);
						Log.debug();
					} else {
						loadContactAvatar(view, item);
					}
				} else {
					loadContactAvatar(view, item);
				}
			}
			break;
		case 1:
			authLogin = settings.getAuthName();
			binder = AvatarBinderFactory.create();
			String avatarUrl = FilePaths.resolve("avatars/") + authLogin
					+ "av.jpg";

			if (!StringUtils.isEmpty(authLogin) && bitmapCache.containsKey(authLogin)) {
				binder.setAvatar(view, (Bitmap) bitmapCache.get(authLogin));
			} else {
				File avatarFile = new File(avatarUrl);
				// With no own avatar file, the binder is given null.
				if (avatarFile.exists()) {
					Bitmap avatar = decodeBitmapFile(avatarUrl);
					if (binder.setAvatar(view, avatar)) {
						bitmapCache.put(authLogin, avatar);
						Log.debug();
					}
				} else {
					Log.debug();
					binder.setAvatar(view, null);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the cache by item.address; otherwise it finds the contact by number and fetches its
	 * photo with bitmapCallback. An unknown number binds null, and photos fetched here are not put
	 * into bitmapCache.
	 */
	protected final void loadContactAvatar(ImageView view, ChatMessage item) {
		AvatarBinder binder = AvatarBinderFactory.create();
		if (bitmapCache.containsKey(item.address)) {
			new StringBuilder("bitmap cache get from cache for: ").append(item.address);
			Log.debug();
			binder.setAvatar(view, (Bitmap) bitmapCache.get(item.address));
		} else {
			Contact contact = 
					VippieApplication.getContactsProvider().getContactByNumber(item.address,
							true);
			if (contact != null) {
				Bitmap avatar = VippieApplication.getContactsProvider().getPhoto(contact,
						bitmapCallback);
				if (binder.setAvatar(view, avatar)) {
					new StringBuilder("bitmap cache saved to cache, login: ").append(item.address);
					Log.debug();
				}
			} else {
				Log.debug();
				binder.setAvatar(view, null);
			}
		}
	}

	/**
	 * Returns null for a null path, a missing file or data that does not decode. The stream is
	 * closed in finally, and a failure while closing is only logged.
	 */
	private static Bitmap decodeBitmapFile(String avatarUrl) {
		try {
			if (avatarUrl != null) {
				FileInputStream fis = new FileInputStream(avatarUrl);
				BufferedInputStream bis = new BufferedInputStream(fis);
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(bis);
				} finally {
					try {
						bis.close();
					} catch (IOException e) {
						Log.warn("MessagesListAdapter: error closing file from path: "
								+ avatarUrl, e);
					}
				}
				if (bitmap != null) {
					return bitmap;
				}
			}
		} catch (FileNotFoundException e) {
			Log.warn("MessagesListAdapter: error reading file from path: "
					+ avatarUrl, e);
		}
		return null;
	}

	/**
	 * Runs only when the row has a dateView. An incoming message that is not archived shows the
	 * send_error text when the messages provider lacks it and its type is 0 or 2, and empty text
	 * otherwise. All other messages show the formatted date.
	 */
	public void bindStatusText(MessageRowHolder holder,
			ChatMessage item) {
		String dateText = "";
		if (holder.dateView != null) {
			if (item.isIncoming() && !item.isArchived()) {
				if (!VippieApplication.getMessagesProvider().hasMessage(item)) {
					dateText = "";
					switch (item.type) {
					case 0:
					case 2:
						dateText = context.getResources().getString(
								R.string.send_error);
						break;
					default:
						break;
					}
				} else {
					dateText = "";
				}
			} else {
				dateText = formatDate(item);
			}
			holder.dateView.setText(dateText);
		}
	}

	public final String formatDate(ChatMessage item) {
		Date date = item.date;
		Context context = this.context;
		return DateUtils.formatDate(context, date);
	}

	/**
	 * Requests a media scan of the single file with the given MIME type, with no completion
	 * callback.
	 */
	public static void scanMediaFile(Context context, File avatarFile,
			String mimeType) {
		MediaScannerConnection.scanFile(context,
				new String[] { avatarFile.getPath() },
				new String[] { mimeType }, null);
	}

	/**
	 * Searches from the last row backwards, so the highest position whose first attachment tag
	 * carries rid wins. Bodies without tags are skipped, and -1 means no row matched.
	 */
	public final int findPosition(Long rid) {
		for (int i = items.size() - 1; i >= 0; i--) {
			ChatMessage entry = getEntry(i);
			AttachmentTag[] parseAll = AttachmentTag.parseAll(entry.body);
			if (parseAll.length > 0) {
				Long rid2 = AttachmentManager.getRid(parseAll[0]);
				if (rid2.longValue() == rid.longValue()) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * A null row or message leaves the row's click listener unchanged.
	 */
	public final void setItemClickListener(View rowView, ChatMessage sis) {
		if (rowView != null && sis != null) {
			rowView.setOnClickListener(new ContactInfoClickListener(this, sis));
		}
	}
}
