/*
 * Drives a one-to-one SIP conversation screen. It works out the recipient from the intent or from
 * the recipient field, looks up the matching address-book contact and login, loads the thread, and
 * keeps the title bar's name, avatar, presence and typing indicator current. handleIntent and
 * startImageCrop are the two paths that fill contactAddress, inputAddress, displayName,
 * draftMessage and contact, and most other methods read those fields. Presence results reach the
 * title bar through MessagesHandler as messages 3 and 4. Typing state travels as SIP INFO bodies,
 * sent in onTypingChanged and parsed in onSipInfo.
 */
package unique.packagename.messages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.sip.Presence;
import com.jalvatra.sip.SipPresenceHandler;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;
import com.jalvatra.util.Uri;

import unique.packagename.VippieApplication;
import unique.packagename.contacts.ContactInfoActivity;
import unique.packagename.contacts.ContactPickerPanel;
import unique.packagename.contacts.ContactRecords;
import unique.packagename.contacts.PhoneNumberPicker;
import unique.packagename.contacts.add.AddContactHandler;
import unique.packagename.contacts.add.AddContactHandlerFactory;
import unique.packagename.features.avatar2.AvatarBinder;
import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.messages.sending.MessageType;
import unique.packagename.messages.widget.ConversationAdapter;
import unique.packagename.messages.widget.MessagesAdapter;
import unique.packagename.sip.MediaHandler;
import unique.packagename.sip.SipServersManager;
import unique.packagename.util.ActivityUtils;
import unique.packagename.util.StringUtils;

public class MessagesFragment extends BaseMessagesFragment {
    /**
     * Login of the recipient. It is set from EXTRA_LOGIN in handleIntent, from the media handler's
     * login lookup in startImageCrop, or from the resolved alias in getSipUri. A value starting
     * with "int" marks the recipient as internal.
     */
    String displayName;
    /**
     * Address-book match for contactAddress, filled by resolveContact; an id of -1 means no match.
     */
    Contact contact;
    /**
     * Holds the contact name looked up for the recipient address; it is used as title and status
     * text once a remote address is known.
     */
    private String draftMessage;
    /**
     * Added in onResume and removed in onPause, so presence resets and losses trigger
     * refreshPresence only between those two calls.
     */
    private com.jalvatra.sip.PresenceListener presenceListener = new PresenceRefreshListener(this, (byte) 0);
    /**
     * Parsed from contactAddress only by refreshPresence, and only while it is still null; it
     * serves just as a gate for presence lookups.
     */
    private Uri contactUri;
    private PopupWindow attachPopup;
    /**
     * These items are shown together only when a remote address is known; onPrepareOptionsMenu
     * then hides one of add or edit.
     */
    private int[] actionMenuIds = new int[] {
            R.id.action_messages_audio_call,
            R.id.action_messages_video_call,
            R.id.action_messages_add,
            R.id.action_messages_edit,
            R.id.action_messages_delete
    };
    /**
     * Recipient address as typed or received, before normalizeAddress. It is returned by
     * getLocalAddress, used by the add-contact action and passed into getSipUri.
     */
    private String inputAddress;

    @Override
    public final ContactPickerPanel getThreadManager() {
        return new PhoneNumberPicker(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Posts message 4 with an empty string, so MessagesHandler clears the title bar's presence
        // text until refreshPresence supplies a status.
        addSipPrefix("");
    }

    @Override
    protected final void bindViews(View base) {
        super.bindViews(base);

        // Both the avatar and the title text open contact info, and ContactInfoClickListener
        // ignores clicks until a contact is resolved.
        titleImage.setOnClickListener(reloadMessages());
        titleBar.titleView.setOnClickListener(reloadMessages());
        // Shared callback for photos loaded by contact. onDestroy marks it cancelled, so onDestroy
        // depends on bindViews having run first.
        avatarCallback = new ContactImageCallback(this, (byte) 0);
    }

    private View.OnClickListener reloadMessages() {
        return new ContactInfoClickListener(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // With a remote address all five actions show, then exactly one of add and edit is hidden:
        // a resolved contact hides add and an unresolved one hides edit. Without a remote address
        // all five stay hidden.
        boolean hasRemote = hasRemoteAddress();
        setMenuItemsVisible(actionMenuIds, menu, hasRemote);
        if (hasRemote) {
            if (isContactResolved())
                menu.findItem(R.id.action_messages_add).setVisible(false);
            else
                menu.findItem(R.id.action_messages_edit).setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.messages, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_messages_delete:
                deleteLastThreadEntry();
                break;
            case R.id.action_messages_audio_call:
                // Call type 1 is used for the audio item and 2 for the video item. The user part
                // comes from getSipUri, which may also fill displayName as a side effect.
                startCall(getSipUri().user, 1);
                break;
            case R.id.action_messages_video_call:
                startCall(getSipUri().user, 2);
                break;
            case R.id.action_messages_add:
                // The entry type is 6 when inputAddress passes MediaHandler.isPhoneNumber and 3
                // otherwise. Request code 7 is the one onActivityResult hands back to
                // contactPicker. With no inputAddress the item does nothing here.
                if (inputAddress != null) {
                    ContactRecords records = new ContactRecords();
                    ContactRecords.addEntry(records, inputAddress, MediaHandler.isPhoneNumber(inputAddress) ? 
                    		6 : 3);
                    contactPicker = AddContactHandlerFactory.create(records);
                    contactPicker.showAddDialog(getActivity(), 7);
                }
                break;
            case R.id.action_messages_edit:
                openContactInfo(this.contact);
                break;
            default:
                break;
        }
        // Every branch, including the items handled above, returns the base class result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected final void initFields() {
        super.initFields();
        // Replaces the base handler with MessagesHandler, which handles messages 3 and 4 after
        // ChatHandler's own handling.
        handler = new MessagesHandler(this, (byte) 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.messages;
    }

    @Override
    public final int getThreadType() {
        return MessageType.DIRECT;
    }
    
    /**
     * Builds the recipient's SIP URI from contactAddress and inputAddress. When displayName is
     * empty it resolves the alias through VippieApplication and stores the resulting user as
     * displayName, which later calls then see. Otherwise displayName replaces the first component
     * while host and port are kept. VippieApplication.addHost is applied last in both cases.
     */
    @Override
    protected final SipUri getSipUri() {
        SipUri sipUri = SipUri.obtain(contactAddress, "", this.inputAddress, "");

        // If we don't have a name. It means we need to resolve contact from address book.
        if (StringUtils.isEmpty(displayName)) {
            sipUri = VippieApplication.resolveAlias(sipUri, true);
            displayName = sipUri.user;
        } else
            sipUri = SipUri.obtain(displayName, sipUri.host, inputAddress, sipUri.port);

        return VippieApplication.addHost(sipUri);
    }

    @Override
    public void onClick(View v) {
        // A send with no known recipient first re-reads the recipient field and refreshes
        // presence, so super.onClick works with the newly resolved address.
        if (v == this.sendButton) {
            // Check again.
            if (!this.hasRemoteAddress()) {
                // Dummy resolve address again if recipient's field is modified.
                startImageCrop();
                refreshPresence();
            }
        }

        super.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The login is preferred over the contact address; when displayName is empty and
        // contactAddress is null, no active conversation is set.
        if (!StringUtils.isEmpty(displayName)) {
            ActivityUtils.setActiveConversation(displayName);
        } else if (contactAddress != null) {
            ActivityUtils.setActiveConversation(contactAddress);
        }

        SipPresenceHandler presenceHandler = VippieApplication.getSipService().getPresenceHandler();
        // This pairs with the removal in onPause, and presence and the recipient are re-read on
        // every resume.
        presenceHandler.addPresenceListener(presenceListener);

        refreshPresence();
        startImageCrop();
    }

    @Override
    public void onPause() {
        VippieApplication.getSipService().getPresenceHandler().removePresenceListener(presenceListener);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ContactImageCallback from posting a late photo to the title image once the
        // fragment is destroyed.
        avatarCallback.cancelled = true;
    }

    /**
     * A known recipient takes the recipient field out of sendEnabler and locks it. Otherwise the
     * title bar goes inactive and the field is added back and made editable. startImageCrop and
     * handleIntent rerun this after each recipient change.
     */
    @Override
    protected final void updateSendState() {
        super.updateSendState();

        // If we have remote address that means we know recipient's identity.
        if (this.hasRemoteAddress()) {
            sendEnabler.removeEditText(threadManager.getRecipientField());
            threadManager.setInputEnabled(false);

        } else {
            titleBar.setActive(false);
            sendEnabler.addEditText(threadManager.getRecipientField());
            threadManager.setInputEnabled(true);
        }
    }

    @Override
    protected final void onTypingChanged(boolean isTyping) {
        // Typing notifications go only to a known, non-empty contactAddress and never to a SIP
        // address starting with "int". Their bodies use the typing_state format that onSipInfo
        // parses.
        if (this.hasRemoteAddress() && !"".equals(contactAddress)) {
            SipUri sipUri = getSipUri();
            if(!sipUri.getAddress().startsWith("int")){
                if (isTyping) {
                    VippieApplication.getSipService()
                            .getMessageHandler().sendTo(
                            "<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><typing_state>start</typing_state></info>",
                            "info/typing+xml", sipUri);
                } else {
                    VippieApplication.getSipService()
                            .getMessageHandler()
                            .sendTo("<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><typing_state>stop</typing_state></info>",
                                    "info/typing+xml", sipUri);
                }
            }
        }
    }

    @Override
    public final void onSipInfo(SipUri sipUri, String message) {
        final String startTag = "<typing_state>";
        final String endTag = "</typing_state>";
        String body = null;

        Log.debug();

        String state = null;
        try {
            // Takes the text between the typing_state tags; for example
            // "<info><typing_state>start</typing_state></info>" yields "start". A missing end tag
            // makes to -1, so substring throws, and the catch logs it without touching the title
            // bar.
            int from = message.indexOf(startTag);
            int to = message.indexOf(endTag);
            body = message.substring(from + startTag.length(), to);
            state = body;

            // Only a sender whose display name equals contactAddress affects the title bar.
            // "start" shows the typing indicator in place of the presence text, and any other
            // state reverses that.
            if (sipUri.displayName != null && sipUri.displayName.equals(contactAddress)) {
                if ("start".equals(state)) {
                	titleBar.typingContainer.setVisibility(View.VISIBLE);
                	titleBar.presenceText.setVisibility(View.GONE);
                	titleBar.typingIndicator.start();
                } else {
                	titleBar.typingContainer.setVisibility(View.GONE);
                	titleBar.presenceText.setVisibility(View.VISIBLE);
                	titleBar.typingIndicator.stop();
                }
            }
        } catch (Exception e) {
            Log.warn("MessagesActivity: ", e);
        }
    }

    @Override
    protected MessagesAdapter createAdapter() {
        return new ConversationAdapter(getActivity());
    }

    // Method will return true if we have contact resolved.
    protected final boolean isContactResolved() {
        // Both a null contact and an id of -1 count as unresolved.
        return contact == null ? false : contact.id != -1;
    }

    @Override
    protected final int getMessageType() {
        return 0;
    }

    @Override
    protected final void refreshAfterResult() {
        // Re-resolves the recipient from the field first. The title bar is then active only for a
        // known remote address that MediaHandler.isVippieContact accepts and that isInternal does
        // not flag.
        startImageCrop();

        // Check if we have remote address.
        if (this.hasRemoteAddress()) {
            titleBar.setTitle(draftMessage);

            // Enable title bar for a Vippie contact that is not internal.
            MediaHandler mHandler = VippieApplication.getSipService().getMediaHandler();
            boolean enableTitleBar = mHandler.isVippieContact(contactAddress) && !isInternal();
            titleBar.setActive(enableTitleBar);
        } else titleBar.setActive(false);

    }

    @Override
    protected final String getAttachmentAddress() {
        return displayName;
    }

    @Override
    protected final String getStatusText() {
        // Shows the contact name for a known recipient, else the new-message string.
        return this.hasRemoteAddress() ? draftMessage
                : getString(R.string.menu_new_msg);
    }

    @Override
    protected final void onAttachmentClicked() {
        // An unknown recipient is re-resolved from the recipient field first, so the second check
        // below works with the fresh values.
        if (!this.hasRemoteAddress()) {
            startImageCrop();
            refreshPresence();
        }

        // Check again.
        if (this.hasRemoteAddress() && !"".equals(contactAddress)) {
            MediaHandler mHandler = VippieApplication.getSipService().getMediaHandler();
            boolean isInt = StringUtils.isEmpty(displayName) ?  false :
                displayName.startsWith("int");

            // Show a toast indicating file transfer cannot be performed to recipient
            // because his address is not Vippie address.
            if (!mHandler.isVippieContact(contactAddress) && StringUtils.isEmpty(displayName)
                    || isInt) {
                // Because && binds before ||, the toast shows when the address is not a Vippie
                // contact and displayName is empty, or when displayName starts with "int". For
                // example, a non-Vippie address with a known login still goes on to the popup.
                String notVippieUseretString = String.format(
                        getString(R.string.message_not_vippie),
                        getString(R.string.app_name));
                Toast.makeText(getActivity(), notVippieUseretString,
                        Toast.LENGTH_LONG).show();
            } else {
                // Show progress indicating loading.
                showLoading();
                // The popup opens from a later handler callback, after showLoading, and only if
                // PendingLoadRunnable's connection check passes.
                handler.post(new PendingLoadRunnable(this));
            }
        }
    }

    /**
     * Expects a non-null contact. The edit item that calls it is visible only when
     * isContactResolved is true, and ContactInfoClickListener applies the same check.
     */
    protected final void openContactInfo(Contact contact) {
        Intent intent = new Intent(getActivity(), ContactInfoActivity.class);
        intent.putExtra("EXTRA_CONTACT_ID", contact.id);
        startActivity(intent);
    }

    private AddContactHandler contactPicker;
    /**
     * Resolves the recipient from the recipient field text, and blank or whitespace-only text
     * changes nothing. Otherwise inputAddress keeps the raw text, draftMessage its contact name
     * and contactAddress the normalized form. An existing displayName is kept, else it becomes the
     * login looked up for contactAddress. Then the contact, title bar, message list and send state
     * are refreshed, in that order.
     */
    private void startImageCrop() {
        String address = threadManager.getRecipientField().getText().toString();
        String contactName;

        if (address.trim().equals("")) {
            // Don't process other steps if we don't have valid address.
            return;
        }

        inputAddress = address;
        contactName = VippieApplication.getContactName(address);
        draftMessage = contactName;

        address = MediaHandler.normalizeAddress(address);
        contactAddress = address;

        if (!StringUtils.isEmpty(this.displayName)) {
            // If we have address from sip service we assume provided address is
            // login.
            contactName = this.displayName;
        } else if (contactAddress != null) {
            // Use sip service to resolve address to login.
            displayName = VippieApplication.getSipService().getMediaHandler()
                    .getLogin(contactAddress);
            contactName = displayName;
        } else {
            contactName = null;
        }
        
        if (!StringUtils.isEmpty(contactName)) {
            displayName = contactName;
        }

        // Find matching contact for updated address.
        resolveContact();

        // Refresh titlebar content.
        showTitleBar();

        loadMessages(true);

        // Refreshes state of send field.
        updateSendState();
    }

    @Override
    protected final void dismissAttachmentPopup() {
        super.dismissAttachmentPopup();

        if (attachPopup != null && attachPopup.isShowing())
            attachPopup.dismiss();

    }

    final boolean isInternal() {
        return this.displayName == null ? false : this.displayName
                .startsWith("int");
    }

    private void resolveContact() {
        // Strips the first "sip:" before the lookup, so "sip:user@host" is searched as
        // "user@host". When contactAddress is null the previous contact is kept.
        if (this.contactAddress != null) {
                this.contact = VippieApplication.getContactsProvider()
                        .getContactByNumber(
								this.contactAddress
										.replaceFirst(String.format("%s:", "sip"), ""),
								true);
        }
    }

    final void refreshPresence() {
        Log.debug();
        // While contactUri is null no presence is requested, and the next call tries the parse
        // again.
        if (this.contactUri == null) {
            this.contactUri = SipUri.parse(this.contactAddress);
        }
        if (contactUri != null && this.contactAddress != null
                && VippieApplication.getSipService().getMediaHandler().isVippieContact(this.contactAddress)) {
            String address = this.contactAddress;
            Log.trace();
            SipPresenceHandler presenceHandler = VippieApplication.getSipService().getPresenceHandler();
            MediaHandler mHandler = VippieApplication.getSipService().getMediaHandler();
            if (address != null) {
                String login = mHandler.getLogin(address);
                // Presence is keyed by the login and the server that SipServersManager looks up
                // for it, not by contactAddress itself.
                SipUri sipUri = SipUri.obtain(login, SipServersManager.lookupServer(login), "", "");
                if (sipUri != null) {
                    Presence presence = presenceHandler.getPresenceOf(sipUri);
                    new StringBuilder("Regualr Contact entry: sipuri: ").append(sipUri.toString())
                            .append("presence status: ").append(presence.status);
                    Log.debug();
                    int statusCode = presence.status;
                    // Message 3 carries the status code in arg1, and MessagesHandler responds by
                    // setting the title bar inactive whatever the status is.
                    Message msg = handler.obtainMessage(3, statusCode, 0);
                    handler.sendMessage(msg);
                    // The presence status text reaches the title bar through message 4.
                    addSipPrefix(presence.statusText);
                }
            }
        }
    }

    /**
     * Posts message 4 whose obj is the text MessagesHandler shows as presence; an internal login
     * shows "" instead.
     */
    private void addSipPrefix(String contactAddress) {
        Message msg = handler.obtainMessage(4,
                contactAddress);
        handler.sendMessage(msg);
    }

    @Override
    public final String getLocalAddress() {
        return inputAddress;
    }

    @Override
    protected final void refreshList() {
        // A null or empty list hides the list view and sets an empty loading text. A non-empty one
        // passes null; both calling variants make setLoadingText a no-op.
        if (messages != null && messages.size() > 0) {
            setLoadingText((String) null);
            setListVisibility(View.VISIBLE);
        } else {
            setLoadingText("");
            setListVisibility(View.GONE);
        }
    }

    private int messagesType;
    /**
     * Reads the recipient from EXTRA_ADDRESS and EXTRA_LOGIN, or from the intent data when both
     * are absent, then clears or reloads the conversation. MESSAGES_TYPE defaults to 0, which also
     * resets the picker panel and makes it visible.
     */
    @Override
    protected final void handleIntent(Intent intent) {
        messagesType = intent.getIntExtra("MESSAGES_TYPE", 0);
        String address = intent.getStringExtra("EXTRA_ADDRESS");
        String login = intent.getStringExtra("EXTRA_LOGIN");
        boolean fromUri = false;

        if (messagesType == 0) {
            threadManager.reset();
            threadManager.setPanelVisible(true);
        }

        // Check if we have address and login display names.
        // Even if we don't have login display name we have address.
        if (address == null && login == null) {
            android.net.Uri data = intent.getData();
            if (data != null) {
                // For a URI such as "tel:12345" the scheme-specific part is "12345". This raw text
                // is kept as inputAddress, while address is normalized and its login looked up.
                address = data.getSchemeSpecificPart();
                Log.debug();
            } else {
                address = null;
            }
            if (address != null) {
                // We assume given address is not a sip address.
                inputAddress = address;

                address = MediaHandler.normalizeAddress(address);
                // Now try to find login.
                login = VippieApplication.getSipService().getMediaHandler()
                        .getLogin(address);
                fromUri = true;
            }
        }

        // No address means a new message: recipient state is cleared and the recipient field
        // becomes editable again.
        if (address == null) {
            // No address given i.e. user clicked new message.
            inputAddress = "";
            this.contactAddress = null;
            this.draftMessage = null;
            updateSendState();

        } else if (address.equals(this.contactAddress) == false) {
            // Only a changed address reloads. The same address as the current contactAddress skips
            // the contact lookup, title, messages and attachment handling.
            Log.debug();

            // An address from the intent data has already been normalized, so it is stored as is.
            // An extra is normalized here and its raw form kept as inputAddress.
            if (fromUri) {
                this.contactAddress = address;
            } else {
                this.contactAddress = MediaHandler.normalizeAddress(address);
                this.inputAddress = address;
            }

            draftMessage = VippieApplication.getContactName(address);

            updateSendState();

            // Find matching contact for updated address.
            resolveContact();

            // Refresh titlebar content.
            showTitleBar();

            // Attachment extras are read only for a new address, after its messages are loaded.
            loadMessages(true);
            readAttachmentExtra(intent);
            handleAttachmentStream(intent);
        }

        String.format("MessagesActivity address: %s type: %d", contactAddress, messagesType);
        Log.trace();
        // displayName is set last, so the showTitleBar and loadMessages calls above still see the
        // previous login; a missing login sets it to null.
        this.displayName = login == null ? null : login;

        super.handleIntent(intent);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent fromIntent) {
    	super.onActivityResult(requestCode, resultCode, fromIntent);
    	
    	// Only a successful result with request code 7, the add-contact request, is passed on.
    	// contactPicker is null until the add item has been used.
    	if (resultCode == Activity.RESULT_OK) {
         		switch (requestCode) {
         		case 7:
         			if (contactPicker != null) {
						contactPicker.handlePickedContact(getActivity(), resultCode, fromIntent);
         			}
         			break;
         		}
         	}
    }

    @Override
    protected final void showTitleBar() {
        super.showTitleBar();
        // Expects contact to be non-null. With a primary number, the photo is fetched by number
        // with a fresh AvatarViewCallback; otherwise it is fetched by contact with the shared,
        // cancellable avatarCallback. In both cases getPhoto's return value is applied at once,
        // and the callback applies any bitmap it is handed.
        ContactNumber number = contact.getPrimaryNumber();
        if (number != null) {
            ImageView imageView = titleImage;
            AvatarBinder binder = AvatarBinderFactory.create();
            Bitmap bitmap = VippieApplication.getContactsProvider().getPhoto(number, 
                    new AvatarViewCallback(this, binder, imageView));
            binder.setAvatar(imageView, bitmap);
            
        } else {
            Bitmap bitmap = VippieApplication.getContactsProvider().getPhoto(contact, avatarCallback);
            AvatarBinderFactory.create().setAvatar(titleImage, bitmap);
        }
    }

    private ContactImageCallback avatarCallback;
}
