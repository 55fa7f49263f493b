/*
 * Fragment screen for one group chat, keyed by contactAddress, which holds the numeric group id
 * and stays null until the group is created. Without an id it opens the contact picker, and
 * refreshAfterResult creates the group from the picked contacts; with an id it adds them as
 * members. Server requests run as tasks on GroupChatProvider, whose results reach
 * GroupChatListener, which stores state in the GroupChatManager singleton by group id and calls
 * back into this class. Background runnables fetch and upload the group avatar, kept as
 * avatars/<id>.jpg, and RefreshHandler reloads it into the title bar and drawer.
 */
package unique.packagename.messages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.CropImageActivity;
import com.rcs.tamaapp.R;
import com.jalvatra.messages.InstantMessage;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.VippieApplication;
import unique.packagename.contacts.ContactPickerPanel;
import unique.packagename.contacts.GroupChatContactsPicker;
import unique.packagename.contacts.ParacerableContactEntry;
import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.features.profile.MyProfileActivity;
import unique.packagename.messages.groupchat.AddAdminTask;
import unique.packagename.messages.groupchat.AddMemberTask;
import unique.packagename.messages.groupchat.ConversationState;
import unique.packagename.messages.groupchat.CreateGroupTask;
import unique.packagename.messages.groupchat.DelMemberTask;
import unique.packagename.messages.groupchat.GroupChatManager;
import unique.packagename.messages.groupchat.GroupChatProvider;
import unique.packagename.messages.groupchat.GroupInfo;
import unique.packagename.messages.groupchat.GroupMember;
import unique.packagename.messages.groupchat.MemberStatus;
import unique.packagename.messages.groupchat.DelAdminTask;
import unique.packagename.messages.groupchat.ResolvedMember;
import unique.packagename.messages.groupchat.dialog.GroupChatDialog;
import unique.packagename.messages.groupchat.list.GroupChatMessageAdapter;
import unique.packagename.messages.row.AttachmentBase;
import unique.packagename.messages.sending.MessageType;
import unique.packagename.messages.widget.GroupChatDrawer;
import unique.packagename.messages.widget.GroupChatDrawerLayout;
import unique.packagename.messages.widget.MessagesAdapter;
import unique.packagename.sip.GroupMessageType;
import unique.packagename.sip.MediaHandler;
import unique.packagename.ui.dialog.CustomDialog;
import unique.packagename.util.ActivityUtils;
import unique.packagename.util.FilePaths;
import unique.packagename.util.StringUtils;

public final class GroupChatActivity extends BaseMessagesFragment {
    /**
     * Group subject shown in the title; getStatusText falls back to the default title string when
     * it is empty.
     */
    String title;
    /**
     * One progress dialog shared by all server requests: showProgress replaces its message, and
     * hideProgress, usually from a listener callback, dismisses it.
     */
    ProgressDialog progressDialog;

    GroupChatDrawerLayout drawerLayout;
    private LinearLayout bottomBar2;
    private RelativeLayout drawer;
    private GroupChatDrawer groupDrawer;
    GroupChatProvider provider;
    /**
     * Set by handleIntent when the stored state is CREATING; the next onGroupLoaded clears it and
     * joins the group instead of applying it.
     */
    boolean isCreating;
    /**
     * Session address of the message last long-pressed, returned by getLocalAddress while the base
     * class handles the context item.
     */
    private String selectedName;
    /**
     * Menu items shown only for an existing group whose state is not IDLE.
     */
    private int[] optionsMenuIds = {R.id.action_messages_delete, R.id.gc_action_messages_settings};
    /**
     * Receives the signal from SaveGroupRunnable; it is created with the fragment, so its messages
     * run on the looper of the thread that built it.
     */
    Handler handler3 = new RefreshHandler(this);

    void setTitleText(String text) {
        titleBar.setTitle(text);
    }

    /**
     * Called with each fetched group. During creation it joins instead: it clears isCreating,
     * hides the creation progress and runs the confirm callback without a popup, which calls
     * joinGroup and shows the joining progress.
     */
    void onGroupLoaded(GroupInfo group) {
        if (isCreating) {
            // This always yields false, because this branch runs only while the flag is true.
            isCreating = !isCreating;
            hideProgress();
            new ConfirmDialogListener(this).onDialogResult(null);
        } else {
            applyGroup(group);
            refreshList();
        }
    }

    /**
     * Sends the member's login as a one-element id list together with the group id and the account
     * address. GroupChatListener hides the progress only on a 200 status, so any other status
     * leaves the dialog up.
     */
    void addAdmin(ResolvedMember member) {
        showProgress(R.string.gc_add_admin_msg);
        GroupChatProvider provider = this.provider;
        long groupId = getGroupId();
        String address = getAccountAddress();
        List ids = toIdList(member.login);
        JSONObject params = new JSONObject();
        try {
            params.put("id", groupId);
            params.put("dn", address);
            params.put("gm", ids);
            new AddAdminTask(provider, params).execute();
        } catch (JSONException e) {
            Log.warn("GroupChatProvider delMember Json error: ", e);
        }
    }

    /**
     * Same request shape as addAdmin, but for removal. popup is null when onGroupFetched removes
     * members who left; otherwise the confirming dialog is closed after the task starts.
     */
    void deleteMember(ResolvedMember member, CustomDialog popup) {
        showProgress(R.string.gc_del_member_msg);
        GroupChatProvider provider = this.provider;
        long groupId = getGroupId();
        String address = getAccountAddress();
        List ids = toIdList(member.login);
        JSONObject params = new JSONObject();
        try {
            params.put("id", groupId);
            params.put("dn", address);
            params.put("gm", ids);
            new DelMemberTask(provider, params).execute();
        } catch (JSONException e) {
            Log.warn("GroupChatProvider delMember Json error: ", e);
        }
        if (popup != null) {
            popup.dialog.dismiss();
        }
    }

    /**
     * Builds the remove-user dialog with the member's display name in its text;
     * MessageActionCallback is handed the resolved member for the positive button.
     */
    void confirmDeleteMember(GroupMember member) {
        ResolvedMember resolved = new ResolvedMember(member);
        // hostContext must be an Activity here, or the cast throws ClassCastException.
        Activity activity = (Activity) hostContext;
        String name = resolved.displayName;
        MessageActionCallback listener = new MessageActionCallback(this, resolved);
        GroupChatDialog dialog = new GroupChatDialog(activity);
        View view = dialog.setContentLayout(R.layout.groupchat_dialog_delete_user);
        dialog.setPositiveText(activity.getResources().getString(R.string.button_remove));
        dialog.setCallback(listener);
        ((TextView) view.findViewById(R.id.groupchat_dialog_remove_user))
                .setText(String.format(activity.getResources().getString(R.string.gc_delete_user_text), name));
        dialog.show();
    }

    void showApiError() {
        Toast.makeText(hostContext, R.string.gc_api_error_msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Mirror of addAdmin using DelAdminTask; the result arrives in onAdminRemoved.
     */
    void removeAdmin(ResolvedMember member) {
        showProgress(R.string.gc_del_admin_msg);
        GroupChatProvider provider = this.provider;
        long groupId = getGroupId();
        String address = getAccountAddress();
        List ids = toIdList(member.login);
        JSONObject params = new JSONObject();
        try {
            params.put("id", groupId);
            params.put("dn", address);
            params.put("gm", ids);
            new DelAdminTask(provider, params).execute();
        } catch (JSONException e) {
            Log.warn("GroupChatProvider delMember Json error: ", e);
        }
    }

    void showAppendingProgress() {
        showProgress(R.string.gc_appending_msg);
    }

    /**
     * Shows the leave confirmation; the positive button goes to LeaveGroupCallback.
     */
    void confirmLeaveGroup() {
        Activity activity = (Activity) hostContext;
        LeaveGroupCallback listener = new LeaveGroupCallback(this);
        GroupChatDialog dialog = new GroupChatDialog(activity);
        dialog.setContentLayout(R.layout.groupchat_dialog_leave);
        dialog.setPositiveText(activity.getResources().getString(R.string.button_leave));
        dialog.setCallback(listener);
        dialog.show();
    }

    // Ids of members still in the group; left or deleted members keep 0 at their position.
    long[] getMemberIds() {
        // Returns null when no group is cached. Example: members [A active, B left, C active with
        // contactId -1] give [idA, 0, 0], so the array length always equals the member count.
        GroupInfo group = getGroup();
        long[] ids;
        if (group != null) {
            ids = new long[group.members.size()];
            for (int i = 0; i < ids.length; i++) {
                GroupMember member = (GroupMember) group.members.get(i);
                ResolvedMember resolved = new ResolvedMember(member);
                if (resolved.contactId != -1L && member.status != MemberStatus.DELETED
                        && member.status != MemberStatus.LEFT) {
                    ids[i] = resolved.contactId;
                }
            }
        } else {
            ids = null;
        }
        return ids;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The group id is registered with ActivityUtils only once the group exists; a group that
        // has not been created has no address.
        ActivityUtils.setContext(getActivity().getApplicationContext());
        if (isExistingGroup()) {
            ActivityUtils.registerAddress(contactAddress);
        }
    }

    @Override
    protected void updateSendState() {
        super.updateSendState();
        if (isExistingGroup()) {
            // IDLE, which is set after leaving the group or on id 444, closes and locks the
            // drawer.
            if (getState() == ConversationState.IDLE) {
                collapseDrawer();
            }
            // The contact-picker panel is hidden for every existing group; only a new group shows
            // it.
            threadManager.setPanelVisible(false);
        }
    }

    @Override
    protected void initFields() {
        super.initFields();
        // The inherited handler is replaced with LeftMembersHandler, and onThreadChanged posts the
        // cached group to it with what code 3.
        handler = new LeftMembersHandler(this, (byte) 0);
        // The listener is bound to this fragment, so every provider result calls back into it.
        provider = new GroupChatProvider(new GroupChatListener(this));
        // Created here, so showProgress, handleIntent and the listener depend on initFields having
        // run first.
        progressDialog = new ProgressDialog(hostContext);
        title = getString(R.string.gc_activity_title);
    }

    /**
     * Reuses the one dialog: a second request while it is showing only changes its text.
     */
    private void showProgress(final int msgId){
        progressDialog.setMessage(getText(msgId));
        progressDialog.show();
    }


    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    void hideProgress() {
        if (progressDialog != null &&  progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * State is stored per group id in the GroupChatManager singleton, so it outlives this
     * fragment; for a group not yet created the key is -1.
     */
    void setState(final int state) {
        GroupChatManager.getInstance().setStatus(getGroupId(), state);
    }

    private int getState() {
        return GroupChatManager.getInstance().getStatus(getGroupId());
    }

    /**
     * Looked up by getGroupId, which is -1 before the group exists.
     */
    final GroupInfo getGroup() {
        return GroupChatManager.getInstance().getGroup(getGroupId());
    }

    /**
     * A null group is ignored. Otherwise the subject becomes the title, the drawer receives the
     * group, the title bar reloads the avatar file and a background avatar download is requested,
     * which reloads the title bar again when it finishes.
     */
    private void applyGroup(GroupInfo group) {
        if (group != null) {
            title = group.subject;
            updateTitle();
            groupDrawer.setData(group);
            showTitleBar();
            refreshInBackground();
        }
    }

    void updateTitle() {
        titleBar.setTitle(getStatusText());
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);

        drawerLayout = (GroupChatDrawerLayout) rootView.findViewById(R.id.gc_message_activity_drawer_layout);
        // Locked closed so it cannot be swiped open; the settings menu item opens it
        // programmatically.
        drawerLayout.setDrawerLockMode(GroupChatDrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer = (RelativeLayout) rootView.findViewById(R.id.gc_drawer);
        bottomBar2 = (LinearLayout) rootView.findViewById(R.id.messages_bottom_bar_container);
        groupDrawer = (GroupChatDrawer) rootView.findViewById(R.id.gc_message_activity_menu);
        groupDrawer.setDrawerListener(new GroupMembersListener(this));
        // The title bar's own avatar view is hidden; showTitleBar puts the group avatar into
        // titleImage instead.
        titleBar.avatar.setVisibility(View.GONE);

        drawer.setOnClickListener(new DrawerClickListener(this));

        drawerLayout.setDrawerListener(new ChatDrawerListener(this));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        boolean userInGroup = isExistingGroup() && getState() != ConversationState.IDLE;
        setMenuItemsVisible(optionsMenuIds, menu, userInGroup);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.gc_messages, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.gc_action_messages_settings:
                // Opening the drawer turns the options menu off; home or collapseDrawer turns it
                // back on.
                if (!drawerLayout.isDrawerOpen(drawer)) {
                    drawerLayout.openDrawer(drawer);
                    setHasOptionsMenu(false);
                }
                break;

            case R.id.action_messages_delete:
                deleteLastThreadEntry();
                break;
        }
        // Home closes an open drawer first and finishes the activity only when the drawer is
        // already closed. Settings and delete are also passed to super after the switch, since
        // only home returns true here.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(drawer)) {
                setHasOptionsMenu(true);
                drawerLayout.closeDrawers();
            } else {
                getActivity().finish();
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        boolean handled;
        if (menuInfo == null) {
            handled = super.onContextItemSelected(item);
        } else {
            // Records the long-pressed message's session address before the base class handles the
            // item, so getLocalAddress returns it during that handling.
            AttachmentBase entry = (AttachmentBase) adapter.getItem(menuInfo.position);
            selectedName = entry.session.address;
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    /**
     * Restores the options menu, closes and locks the drawer and hides the bottom bar container;
     * used when the state is IDLE.
     */
    void collapseDrawer() {
        setHasOptionsMenu(true);
        drawerLayout.closeDrawers();
        drawerLayout.setDrawerLockMode(GroupChatDrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        bottomBar2.setVisibility(View.GONE);
    }

    /**
     * Parses the login as an Integer: "123" gives [123]. A non-numeric login, or one outside the
     * int range, throws NumberFormatException, which the callers' JSONException handlers do not
     * catch.
     */
    private static List toIdList(final String item) {
        final Integer id = Integer.valueOf(item);
        return Arrays.asList(id);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.group_chat_message_activity;
    }

    @Override
    public int getThreadType() {
        return MessageType.GROUP_CHAT;
    }

    @Override
    protected String getStatusText() {
        return StringUtils.isEmpty(title) == true? getString(R.string.gc_activity_title) : title;
    }

    /**
     * Turns the picker's contacts into GroupMember entries. Each phone number is normalized and
     * mapped to a login by the media handler, and a login already in the list is skipped, so two
     * contacts that share a login yield one member.
     */
    private List buildMemberList() {
        // threadManager must be the GroupChatContactsPicker, or the cast fails.
        List contactsList = ((GroupChatContactsPicker) threadManager).pickedContacts;
        List<GroupMember> result = new ArrayList<GroupMember>(contactsList.size());

        for (ParacerableContactEntry entry : (List<ParacerableContactEntry>) contactsList) {
            String number = MediaHandler.normalizeNumber(entry.currentPhone);
            String loginForNumber = VippieApplication.getSipService().getMediaHandler().getLoginForNumber(number);

            if (!containsNumber(loginForNumber, result)) {
                GroupMember member = new GroupMember(loginForNumber, MediaHandler.normalizeName(entry.currentPhone), "");
                result.add(member);
                String.format("GroupChatActivity get Vippie login for number: %s result: %s",  number, loginForNumber);
                Log.debug();
            }
        }

        return result;
    }

    /**
     * Linear scan by login. number must be non-null whenever the list holds members, since equals
     * is called on it.
     */
    private static boolean containsNumber(final String number, final List<GroupMember> members) {
        boolean found = false;

        for (GroupMember member : members) {
            if (number.equals(member.login)) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * A group exists once contactAddress holds its id.
     */
    final boolean isExistingGroup() {
        return contactAddress != null;
    }

    /**
     * -1 stands for a group not yet created. Example: contactAddress "42" gives 42, while a
     * non-numeric address throws NumberFormatException.
     */
    final long getGroupId() {
        return contactAddress != null ? Long.valueOf(contactAddress) : -1;
    }

    /**
     * Sends an empty subject (gs), the creator's address and the picked members. onGroupCreated
     * then stores the new id, fetches the group and posts the new-group notification.
     */
    private void createGroup() {
        showProgress(R.string.gc_creating_msg);
        GroupChatProvider provider = this.provider;
        String address = getAccountAddress();
        List members = buildMemberList();
        JSONObject params = new JSONObject();
        try {
            params.put("gs", "");
            params.put("dn", address);
            params.put("gm", GroupChatProvider.membersToJson(members));
            new CreateGroupTask(provider, params).execute();
        } catch (JSONException e) {
            Log.warn("GroupChatProvider createGroup Json error: ", e);
        }
    }

    @Override
    public void onThreadChanged(int updateType) {
        super.onThreadChanged(updateType);
        GroupInfo group = getGroup();
        if (group != null) {
            Message msg = handler.obtainMessage(3, group);
            handler.sendMessage(msg);
        } else {
            fetchGroup();
            refreshInBackground();
        }
    }

    void fetchGroup() {
        provider.fetchGroup(getGroupId());
    }

    void refreshInBackground() {
        // Starts a new thread on every call; each one requests an avatar download and then signals
        // handler3.
        new Thread(new SaveGroupRunnable(this)).start();
    }

    @Override
    public void onSipInfo(SipUri uri, String msgId) {
        super.onSipInfo(uri, msgId);
    }

    @Override
    public MessagesAdapter createAdapter() {
        return new GroupChatMessageAdapter(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Each view gets a new adapter (bindViews), so the old one's listeners go with its view.
        ((GroupChatMessageAdapter) adapter).release();
        super.onDestroyView();
    }

    @Override
    protected final int getMessageType() {
        return 2;
    }

    @Override
    protected final void refreshAfterResult() {
        if (isExistingGroup()) {
            GroupChatProvider provider = this.provider;
            long groupId = getGroupId();
            String address = getAccountAddress();
            List<GroupMember> members = buildMemberList();
            JSONObject params = new JSONObject();
            try {
                params.put("id", groupId);
                params.put("dn", address);
                params.put("gm", GroupChatProvider.membersToJson(members));
                new AddMemberTask(provider, params).execute();
            } catch (JSONException e) {
                Log.warn("GroupChatProvider addMembers Json error: ", e);
            }
        } else {
            createGroup();
        }
    }

    /**
     * Get remote name as {@link SipUri}; the display name is the group's members joined by ";".
     *
     * @return {@link SipUri}
     */
    @Override
    protected final SipUri getSipUri() {
        // displayName stays null when the group's member list is null, while a missing group or an
        // empty list gives an empty string.
        String displayName = null;
        GroupInfo group = getGroup();
        if (group != null) {
            Collection members = group.members;
            if (members != null) {
                Iterator iterator = members.iterator();
                if (iterator != null) {
                    if (!iterator.hasNext()) {
                        displayName = "";
                    } else {
                        Object first = iterator.next();
                        if (!iterator.hasNext()) {
                            displayName = org.a.a.a.h.a(first);
                        } else {
                            // With two or more members, ";" is passed to the builder before each
                            // member after the first, even when that member is null; null members
                            // themselves are skipped.
                            org.a.a.a.c.a builder = new org.a.a.a.c.a(256);
                            if (first != null) {
                                builder.a(first);
                            }
                            while (iterator.hasNext()) {
                                builder.a(";");
                                Object next = iterator.next();
                                if (next != null) {
                                    builder.a(next);
                                }
                            }
                            displayName = builder.toString();
                        }
                    }
                }
            }
        } else {
            displayName = "";
        }
        return SipUri.obtain(displayName, "", contactAddress, "");
    }

    @Override
    protected String getAttachmentAddress() {
        return contactAddress;
    }

    public static String getAccountLogin() {
        return VippieApplication.getSettings().getLogin();
    }

    /**
     * Used as the dn value in every request, and normalized by the same call that buildMemberList
     * applies to member phones.
     */
    public static String getAccountAddress() {
        return MediaHandler.normalizeName(VippieApplication.getSettings().getAddress());
    }

    @Override
    public ContactPickerPanel getThreadManager() {
        return new GroupChatContactsPicker(getActivity());
    }

    @Override
    protected void refreshList() {
        if (messages != null) {
            final int size = messages.size();
            if (size > 0) {
                final InstantMessage message = (InstantMessage) messages.get(size - 1);
                showEmptyGroup(message.type2 == GroupMessageType.NOTIFICATION_NEW_GROUP && size < 2);
            }
        } else {
            showEmptyGroup(true);
        }
    }

    private void showEmptyGroup(final boolean visible) {
        if (visible) {
            setLoadingText("");
            setListVisibility(View.GONE);
        } else {
            setLoadingText(null);
            setListVisibility(View.VISIBLE);
        }
    }


    /**
     * Avatar flow. Request 11 crops a fixed temp file, and request 13 crops the picked image.
     * Request 12, the crop result, copies the crop to avatars/<id>.jpg, reloads the title bar and
     * uploads the image. Any other code that returns RESULT_OK goes to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        String path;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    attachmentUri = Uri.fromFile(new File(FilePaths.getPath("avatars/") + "VippieAvatarTemp.jpg"));
                    startCrop();
                    break;

                case 12:
                    // The crop result's data URI path is the file to copy. Copying before the
                    // upload lets showTitleBar read the new image without waiting for the server.
                    path = data.getData().getPath();
                    Log.debug();
                    File src = new File(path);
                    File avatarFile = new File(FilePaths.getPath("avatars/") + contactAddress + ".jpg");
                    try {
                        FilePaths.copyFile(src, avatarFile);
                        showTitleBar();
                        JSONObject params = new JSONObject();
                        try {
                            // A JSONException here is only printed, and the upload still runs with
                            // whatever params holds.
                            params.put("id", contactAddress);
                            params.put("dn", getAccountAddress());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Thread th = new Thread(new AvatarUploadRunnable(this, path, params));
                        th.start();

                    } catch (final IOException e) {
                        // A failed copy skips both the title refresh and the upload.
                        Log.info(e);
                    }
                    break;

                case 13:
                    final Uri uri = data.getData();
                    String uriString = uri.toString();
                    // URIs from that photos provider are used as they are. Any other URI is
                    // resolved to a file path and turned into a file URI, and an empty path
                    // abandons the pick without cropping.
                    if (!uriString.startsWith("content://com.google.android.apps.photos.content")) {
                        path = getAttachmentPath(uri);
                        if (!StringUtils.isEmpty(path)) {
                            uriString = toFileUri(path);
                        } else {
                            break;
                        }
                    }
                    attachmentUri = Uri.parse(uriString);

                    // Fall back to the original data uri when the parsed one is empty
                    if (StringUtils.isEmpty(attachmentUri.toString())) {
                        attachmentUri = data.getData();
                    }
                    startCrop();
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
        // Checked outside the result switch: a new chat whose request 10001 was cancelled closes
        // the screen, while an existing group stays open.
        if (!isExistingGroup() && resultCode == Activity.RESULT_CANCELED
                && requestCode ==  10001) {
            getActivity().finish();
        }
    }


    /**
     * Crops attachmentUri with the profile screen's crop extras into a fixed temp file and returns
     * as request 12.
     */
    private void startCrop() {
        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        intent.setDataAndType(attachmentUri, "image/*");
        MyProfileActivity.putCropExtras(intent);
        String filename = FilePaths.getPath("avatars/") + "VippieCropTemp.jpg";
        Uri output = Uri.fromFile(new File(filename));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        startActivityForResult(intent, 12);
    }


    @Override
    protected void handleIntent(Intent intent) {
        String address = intent.getStringExtra("EXTRA_ADDRESS");
        // No address means a new group: contactAddress is cleared and the picker is started below.
        if (address == null) {
            contactAddress = null;
            updateSendState();
        } else if (!address.equals(contactAddress)) {
            this.contactAddress = address;
            updateSendState();
            showLoading();
        }

        if (isExistingGroup()) {
            final int state = getState();
            // IDLE locks the drawer. CREATING sets isCreating, so the next fetched group triggers
            // a join. Any other state shows the cached group at once and then refreshes it from
            // the server.
            switch (state) {
                case ConversationState.IDLE:
                    collapseDrawer();
                    break;
                case ConversationState.CREATING:
                    isCreating = true;
                    // Shown without setting a message, so it keeps the text from its last use.
                    progressDialog.show();
                    fetchGroup();
                    break;
                default:
                    applyGroup(getGroup());
                    fetchGroup();
                    break;
            }
        } else {
            threadManager.startPick();
        }
        String.format("GroupChatActivity address: %s", contactAddress);
        Log.trace();
        super.handleIntent(intent);
    }

    @Override
    public String getLocalAddress() {
        return selectedName;
    }

    /**
     * True when the drawer mode is 1; GroupChatListener uses it to decide whether to delete
     * members who left.
     */
    protected boolean isAdmin() {
        return groupDrawer.mode == 1;
    }

    /**
     * Decodes the group's avatar file on the calling thread and gives the same bitmap to the title
     * image and the drawer; with no file, null goes to both.
     */
    @Override
    protected void showTitleBar() {
        super.showTitleBar();
        if (!StringUtils.isEmpty(contactAddress)) {
            Bitmap bm = loadAvatar(null, contactAddress);
            AvatarBinderFactory.create().setAvatar(titleImage, bm);
            groupDrawer.setAvatar(bm);
        }
    }

    /**
     * Returns the passed-in bitmap, which showTitleBar always passes as null, when the address is
     * null or the file is missing; decodeStream also yields null for undecodable data. The stream
     * is closed in finally whether decoding worked or not.
     */
    private static Bitmap loadAvatar(Bitmap bm, String address) {
        if (address != null) {
            String path = FilePaths.getPath("avatars/") + address + ".jpg";

            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(path));
                bm = BitmapFactory.decodeStream(bis);
            } catch (final FileNotFoundException e) {
                Log.warn("MessagesActivity: error reading file from path: " + path, e);
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (final IOException e) {
                        Log.warn("MessagesActivity: error closing file from path: " + path, e);
                    }
                }
            }
        }
        return bm;
    }

    @Override
    protected void onAttachmentClicked() {
        super.onAttachmentClicked();
        showAttachmentPopup(hostContext, rootView);
    }
}
