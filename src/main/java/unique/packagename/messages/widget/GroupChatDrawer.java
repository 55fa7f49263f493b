/*
 * Builds the group-chat side panel: it inflates its layout, wires click listeners onto the header
 * views and hosts a member ListView with a context menu. setData is the main entry. It works out
 * whether the signed-in user is an admin member, applies that through setMode, then fills the
 * member adapter, the subject, the creator name and the creation date. The fields mode, hasSubject
 * and creatorName are set by those earlier steps and read by the later ones, so the order of calls
 * inside setData matters.
 */
package unique.packagename.messages.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import java.text.ParseException;
import java.util.Date;

import unique.packagename.VippieApplication;
import unique.packagename.features.avatar2.AvatarBinder;
import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.messages.groupchat.GroupInfo;
import unique.packagename.messages.groupchat.GroupMember;
import unique.packagename.messages.groupchat.ResolvedMember;
import unique.packagename.messages.groupchat.dialogs.SetSubjectDialog;
import unique.packagename.messages.groupchat.list.GroupMemberListAdapter;
import unique.packagename.messages.groupchat.list.GroupMemberListener;
import unique.packagename.util.DateUtils;
import unique.packagename.util.StringUtils;

public class GroupChatDrawer extends RelativeLayout {
	ListView membersList;

	Activity activity;
	GroupMemberListAdapter adapter;
	private TextView groupDateText;
	private TextView participantsText;
	TextView subjectEdit;
	SetSubjectDialog subjectDialog;
	private LinearLayout addMemberContainer;
	private ImageView addMemberIcon;
	private LinearLayout actionButtonContainer;
	private TextView actionButtonText;
	private ImageView actionIcon;
	GroupChatDrawerListener drawerListener;
	private String creatorName;
	boolean hasSubject;
	public int mode = -1;
	private ImageView avatarImage;

	/**
	 * Fires onDrawerClosed on the registered listener and does nothing when none is set, so
	 * callers need not check for a listener first.
	 */
	static void notifyDrawerAction(GroupChatDrawer drawer) {
		if (drawer.drawerListener != null) {
			drawer.drawerListener.onDrawerClosed();
		}
	}

	/* opens the subject dialog, prefilled with the current subject if one is set */
	static void showSubjectDialog(GroupChatDrawer drawer) {
		// The current text is prefilled only when hasSubject is set, because otherwise subjectEdit
		// holds the placeholder text chosen by setSubject, which would otherwise be copied into
		// the dialog.
		String currentSubject = drawer.hasSubject ? drawer.subjectEdit.getText().toString() : "";
		drawer.subjectDialog = new SetSubjectDialog(drawer.activity, currentSubject);
		// The confirm listener is attached before show(). The dialog stays in subjectDialog,
		// replacing any earlier one.
		drawer.subjectDialog.confirmButton.setOnClickListener(new SubjectDialogOkListener(drawer));
		drawer.subjectDialog.show();
	}

	public GroupChatDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public GroupChatDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public GroupChatDrawer(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		View contentView = layoutInflater.inflate(getContentLayoutId(), this);
		// The context must be an Activity or this cast throws. The Activity is used for
		// context-menu registration and later for the subject dialog.
		activity = (Activity) context;
		membersList = (ListView) contentView.findViewById(R.id.gc_drawer_list);
		activity.registerForContextMenu(membersList);

		addMemberContainer = (LinearLayout) findViewById(R.id.gc_add_member_container);
		addMemberIcon = (ImageView) findViewById(R.id.gc_add_member_icon);
		actionButtonContainer = (LinearLayout) findViewById(R.id.gc_action_btn_container);
		actionButtonText = (TextView) findViewById(R.id.gc_action_btn_text);
		actionIcon = (ImageView) findViewById(R.id.gc_action_icon);

		groupDateText = (TextView) findViewById(R.id.gc_group_date);
		participantsText = (TextView) findViewById(R.id.gc_participants_text);
		subjectEdit = (TextView) findViewById(R.id.gc_subject_edit);
		avatarImage = (ImageView) findViewById(R.id.avatar_image);

		// The avatar gets its own listener. The add-member container and its icon share one
		// listener, and the action container and its icon share another, so either view of a pair
		// triggers the same handler.
		avatarImage.setOnClickListener(new LeaveGroupClickListener(this));
		OnClickListener headerListener = new AddParticipantsClickListener(this);
		OnClickListener actionListener = new ViewParticipantsClickListener(this);
		new NoOpClickListener(this);
		new InviteUsersClickListener(this);

		addMemberContainer.setOnClickListener(headerListener);
		addMemberIcon.setOnClickListener(headerListener);

		actionButtonContainer.setOnClickListener(actionListener);
		actionIcon.setOnClickListener(actionListener);
		final Activity hostActivity = (Activity) getContext();
		adapter = new GroupMemberListAdapter(hostActivity);
		// The adapter's listener is set before the adapter is attached to the list.
		adapter.listener = getAdapterListener();
		membersList.setAdapter(adapter);
		// The context-menu listener is bound here and bound again on every setMode call.
		bindContextMenu();
	}

	/**
	 * mode starts at -1 and setData sets it to 0 or 1; only 1 counts as admin.
	 */
	private boolean isAdmin() {
		return mode == 1;
	}

	private int getContentLayoutId() {
		return R.layout.group_chat_drawer_new;
	}

	private GroupMemberListener getAdapterListener() {
		return new GroupChatMembersListener(this);
	}

	private View.OnClickListener getSubjectContainerListener() {
		return new ClearHistoryClickListener(this);
	}

	private void bindContextMenu() {
		membersList
				.setOnCreateContextMenuListener(new ParticipantContextMenuListener(
						this));
	}

	/**
	 * Makes the subject view visible and clickable, shows the add-member area only to admins, and
	 * copies the admin flag into the adapter so member rows follow the same mode.
	 */
	private void setMode(int mode) {
		this.mode = mode;
		subjectEdit.setVisibility(View.VISIBLE);
		subjectEdit.setOnClickListener(getSubjectContainerListener());
		if (isAdmin()) {
			addMemberContainer.setVisibility(View.VISIBLE);
		} else {
			addMemberContainer.setVisibility(View.GONE);
		}

		actionButtonText.setText(R.string.button_delete_gc);
		adapter.isAdmin = isAdmin();
		bindContextMenu();
	}

	/**
	 * The count is turned into a string and inserted into the gc_settings_participants pattern, so
	 * 5 members give that pattern with "5" in place.
	 */
	final void setParticipantsCount(int size) {
		String countStr = String.valueOf(size);
		final String pattern = getContext().getString(
				R.string.gc_settings_participants);
		String restult = String.format(pattern, countStr);
		participantsText.setText(restult);
	}

	/**
	 * Formats in two steps: the date goes into gc_settings_date, then that text and creatorName go
	 * into gc_created_by. creatorName must already be set, which setData does before calling this.
	 */
	private void setGroupDate(String date) {
		String pattern = getContext().getString(R.string.gc_settings_date);
		String date2 = String.format(pattern, date);
		String pattern2 = getContext().getString(R.string.gc_created_by);
		String result = String.format(pattern2, date2, creatorName);
		groupDateText.setText(result);
	}

	public void setDrawerListener(GroupChatDrawerListener listener) {
		this.drawerListener = listener;
	}

	public void setData(GroupInfo groupInfo) {
		int newMode = 0;
		// The user counts as admin only when one member has both the signed-in auth name and the
		// admin flag. For example, members A (admin) and B, signed in as B, give mode 0.
		for (GroupMember gm : groupInfo.members) {
			String login = gm.login;
			if (login.equals(VippieApplication.getSettings().getAuthName())
					&& gm.admin) {
				newMode = 1;
				break;
			}
		}
		// setMode runs before setSubject, because the placeholder shown for an empty subject
		// depends on isAdmin.
		setMode(newMode);

		adapter.setData(groupInfo);
		String sDate = groupInfo.date;
		Date date = null;
		try {
			// The "T" between the date and time parts is replaced by a space before parsing. If
			// parsing fails, date stays null and is still passed to formatDate below.
			date = DateUtils.parse(sDate.replace("T", " "));
		} catch (ParseException e) {
			Log.error();
		}

		setSubject(groupInfo.subject);
		// The loop does not stop at the first match, so the last member whose login equals owner
		// names the creator. If none matches, creatorName keeps its earlier value.
		for (GroupMember gm : groupInfo.members) {
			if (gm.login.equals(groupInfo.owner)) {
				ResolvedMember rm = new ResolvedMember(gm);
				creatorName = rm.displayName;
			}
		}
		setGroupDate(DateUtils.formatDate(getContext(), date));
	}

	/**
	 * A subject that is not empty by StringUtils.isEmpty is shown as is. Otherwise admins see the
	 * setup prompt and others see the no-subject text, and hasSubject records which case applied.
	 */
	public void setSubject(String subject) {
		String defaultText;
		if (!StringUtils.isEmpty(subject)) {
			defaultText = subject;
			hasSubject = true;
		} else {
			hasSubject = false;
			defaultText = isAdmin() ? getContext().getString(
					R.string.gc_settings_setup_subject) : getContext()
					.getString(R.string.gc_settings_no_subject);
		}
		setSubjectText(defaultText);
	}

	private void setSubjectText(String text) {
		subjectEdit.setText(text);
	}

	public void setAvatar(Bitmap avatar) {
		AvatarBinder binder = AvatarBinderFactory.create();
		binder.setAvatarWithFallback(avatarImage, avatar);
	}

	/**
	 * Takes a drawable resource id, not a bitmap, and sets it directly without going through the
	 * avatar binder.
	 */
	public void setAvatar(int bitmap) {
		avatarImage.setImageResource(bitmap);
	}

}
