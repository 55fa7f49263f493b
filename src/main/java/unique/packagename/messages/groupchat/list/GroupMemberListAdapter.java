/*
 * Shows a group's members in a menu list. setData supplies the raw members, reloadItems starts a
 * MembersLoader thread that filters and sorts them, and MembersHandler copies the result into
 * members and refreshes the list. getCount and getItem read members rather than the base items, so
 * the rows show only the processed list. Each row shows a name, an admin, joined or waiting
 * indicator, and an avatar taken from the profile, a thumbnail file or contacts.
 */
package unique.packagename.messages.groupchat.list;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.ArrayList;
import java.util.List;

import unique.packagename.VippieApplication;
import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.features.profile.ProfileApi;
import unique.packagename.messages.GroupChatActivity;
import unique.packagename.messages.groupchat.MemberStatus;
import unique.packagename.messages.groupchat.ResolvedMember;
import unique.packagename.util.FilePaths;

public final class GroupMemberListAdapter extends BaseChatAdapter {

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that builds the
	 * adapter; MembersLoader posts its results here.
	 */
	Handler uiHandler = new MembersHandler(this);
	/**
	 * When true, each row's admin label starts out visible; the per-member rules below can then
	 * change it.
	 */
	public boolean isAdmin;
	public GroupMemberListener listener;

	/**
	 * The processed list built by MembersLoader. It starts empty, so the list shows nothing until
	 * the first load completes.
	 */
	List members;

	public GroupMemberListAdapter(final Activity context) {
		super(context);
		members = new ArrayList();
	}

	@Override
	public final int getCount() {
		return members.size();
	}

	@Override
	public final Object getItem(final int position) {
		return members.get(position);
	}

	@Override
	protected final View createRowView(final int position, final View convertView) {
		final ResolvedMember member = (ResolvedMember) getItem(position);
		View view;
		final MemberRowHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.group_chat_menu_user_row, null);
			holder = new MemberRowHolder();
			holder.container = (LinearLayout) view.findViewById(R.id.gc_menu_user_container);
			holder.nameView = (TextView) view.findViewById(R.id.gc_menu_user_name);
			holder.statusIcon = (ImageView) view.findViewById(R.id.gc_menu_user_status_icon);
			holder.statusView = (TextView) view.findViewById(R.id.gc_menu_user_status);
			holder.adminView = (TextView) view.findViewById(R.id.gc_menu_user_admin);
			holder.avatarView = (ImageView) view.findViewById(R.id.avatar_image);
			holder.avatarStatusIcon = (ImageView) view.findViewById(R.id.avatar_status_icon);
			holder.removeButton = (ImageButton) view.findViewById(R.id.gc_menu_remove_user);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MemberRowHolder) view.getTag();
		}
		// A member whose login equals GroupChatActivity.getAccountLogin() is labelled with
		// gc_me_text and uses ProfileApi's avatar.
		if (member.login.equals(GroupChatActivity.getAccountLogin())) {
			holder.nameView.setText(R.string.gc_me_text);
		} else {
			String name = member.displayName;
			holder.nameView.setText(name);
		}

		int ico = R.drawable.ic_gc_waiting;
		switch (member.status) {
		case JOINED:
			ico = R.drawable.ic_gc_joined;
			break;
		case LEFT:
			ico = R.drawable.ic_gc_left;
			break;
		case WAITING:
			ico = R.drawable.ic_gc_waiting;
		}
		// The status icon gets its drawable here but stays hidden unless the member is a non-admin
		// WAITING member; statuses not listed keep the waiting drawable.
		holder.statusIcon.setBackgroundResource(ico);
		holder.statusIcon.setVisibility(View.GONE);

		if (isAdmin) {
			holder.adminView.setVisibility(View.VISIBLE);
		} else {
			holder.adminView.setVisibility(View.GONE);
		}

		final Resources res = VippieApplication.getAppContext().getResources();
		// Label priority: admin members show gc_group_admin in orange; otherwise JOINED shows
		// gc_status_joined in green with visibility set by isAdmin, and WAITING hides the label
		// and shows the status icon.
		if (member.admin) {
			holder.adminView.setVisibility(View.VISIBLE);
			holder.adminView.setText(R.string.gc_group_admin);
			holder.adminView.setTextColor(res.getColor(R.color.vippie_orange));
		} else if (member.status.equals(MemberStatus.JOINED)) {
			holder.adminView.setText(R.string.gc_status_joined);
			holder.adminView.setTextColor(res.getColor(R.color.vippie_green));
		} else if (member.status.equals(MemberStatus.WAITING)) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.adminView.setVisibility(View.GONE);
		}

		final ImageView avatarView = holder.avatarView;
		final Bitmap avatar;
		final String login = member.login;
		if (login.equals(GroupChatActivity.getAccountLogin())) {
			avatar = ProfileApi.loadAvatar();
			if (avatarView != null)
				AvatarBinderFactory.create().setAvatar(avatarView, avatar);
		} else {
			final String path = VippieApplication.getSipService().getFeatureManager().getAvatarPath(login);
			// When the feature manager returns a path other than the string "null", the thumbnail
			// avatars/<login>_thumbnail.jpg is decoded directly; with no path, the contact avatar
			// is used instead.
			if (!"null".equals(path)) {
				avatar = BitmapFactory.decodeFile(FilePaths.getPath("avatars/") + login + "_thumbnail.jpg");
				// If setAvatar returns false for the decoded thumbnail, the contact avatar is
				// loaded instead.
				if (!AvatarBinderFactory.create().setAvatar(avatarView, avatar))
					super.loadAvatar(avatarView, member);
			} else {
				super.loadAvatar(avatarView, member);
			}
		}
		holder.avatarStatusIcon.setVisibility(View.GONE);
		return view;
	}

	@Override
	protected final void reloadItems() {
		// Each call starts a new worker thread; when loads overlap, each one posts a result and
		// the last to be handled wins.
		final Thread loader = new Thread(new MembersLoader(this));
		loader.start();

	}
}
