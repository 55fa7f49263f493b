/*
 * Base list adapter for the group chat views. setData stores a GroupInfo's member list and owner,
 * then calls the subclass's reloadItems, and getView hands every row to createRowView. Count and
 * item lookups read items unless a subclass overrides them. loadAvatar binds a member's contact
 * photo, looking the contact up by contactId.
 */
package unique.packagename.messages.groupchat.list;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactManager;

import java.util.ArrayList;
import java.util.List;

import unique.packagename.VippieApplication;
import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.messages.groupchat.GroupInfo;
import unique.packagename.messages.groupchat.ResolvedMember;
import unique.packagename.util.BitmapCallback;

public abstract class BaseChatAdapter extends BaseAdapter {

	protected Activity activity;
	protected LayoutInflater inflater;
	/**
	 * Raw members from the last setData; MembersLoader reads this list on its worker thread.
	 */
	List items;
	protected String groupName;
	/**
	 * Passed to getPhoto for later loads, but AvatarLoadListener.onBitmapLoaded is empty, so only
	 * the bitmap that getPhoto returns right away gets bound.
	 */
	private BitmapCallback avatarCallback = new AvatarLoadListener(this);

	public BaseChatAdapter(final Activity activity) {
		this.activity = activity;
		this.items = new ArrayList();
		this.inflater = this.activity.getLayoutInflater();
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		return createRowView(position, convertView);
	}

	protected abstract View createRowView(int position, View convertView);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The row position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	public final void setData(final GroupInfo group) {
		// The group's list is stored itself, not a copy, and reloadItems runs only after both
		// fields are set.
		items = group.members;
		groupName = group.owner;
		reloadItems();
	}

	/**
	 * Loads the contact avatar of the given member into the image view.
	 * 
	 * @param imageView
	 *            ImageView to bind avatar to
	 * @param member
	 *            member whose contact avatar is requested
	 */
	final void loadAvatar(final ImageView imageView, final ResolvedMember member) {
		final long id = member.contactId;
		final ContactManager provider = VippieApplication.getContactsProvider();
		Contact contact = null;
		// A contactId of -1 means there is no linked contact, and getPhoto is then called with a
		// null contact.
		if (id != -1)
			contact = provider.getContact(id, true);
		final Bitmap avatar = VippieApplication.getContactsProvider().getPhoto(contact, avatarCallback);
		AvatarBinderFactory.create().setAvatar(imageView, avatar);
	}

	abstract protected void reloadItems();
}
