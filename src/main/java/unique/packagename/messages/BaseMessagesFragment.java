/*
 * Abstract base fragment for a chat screen: it binds the compose bar, message list, emoticon
 * picker and attachment popup, and sends text, location and attachment messages through
 * messageSender. History loads go through uploader, and the reloadRunning/reloadPending pair
 * queues them so at most one load runs at a time. onMessagesLoaded hands the result to the
 * adapter. Store change callbacks are posted to handler and end in handleMessageChanged, which
 * replaces single rows. Attachment requests chain through onActivityResult: a picked or captured
 * image goes to the crop activity, and the cropped file is sent. onCreateView runs initFields and
 * then bindViews; onResume registers this fragment as a listener and onPause removes it again.
 */
package unique.packagename.messages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.b.f_2;
import com.android.camera.CropImageActivity;
import com.rcs.tamaapp.R;
import com.jalvatra.messages.ChatMessage;
import com.jalvatra.messages.MessageListener;
import com.jalvatra.messages.MessageStore;
import com.jalvatra.sip.AudioRouting;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

import unique.packagename.FragmentContainerActivity;
import unique.packagename.VippieApplication;
import unique.packagename.VippieListFragment;
import unique.packagename.contacts.ContactPickerPanel;
import unique.packagename.features.attachment.AttachmentManager;
import unique.packagename.features.attachment.AudioRecordActivity;
import unique.packagename.features.attachment.ProgressListener;
import unique.packagename.features.geolocation.GeoUtils;
import unique.packagename.features.geolocation.MapActivity;
import unique.packagename.messages.model.AttachmentMessage;
import unique.packagename.messages.model.MessageKind;
import unique.packagename.messages.model.OutgoingMessage;
import unique.packagename.messages.row.AttachmentBase;
import unique.packagename.messages.row.MessageRowHolder;
import unique.packagename.messages.widget.EmotIconPickedListener;
import unique.packagename.messages.widget.HorizontalEmotIconsPicker;
import unique.packagename.messages.widget.MessagesAdapter;
import unique.packagename.sip.SipInfoListener;
import unique.packagename.util.ActivityUtils;
import unique.packagename.util.DeviceUtils;
import unique.packagename.util.FilePaths;
import unique.packagename.util.StringUtils;
import unique.packagename.widget.DefocusableEditText;

/**
 * Subclasses supply the addresses, message and thread types, the adapter, the status text and the
 * contact picker panel; this class owns the shared UI and the send and load flow.
 */
public abstract class BaseMessagesFragment extends VippieListFragment
	implements View.OnClickListener, 
		MessageListener, ProgressListener, StateListener,
		EmotIconPickedListener, SipInfoListener{
	
	/** the popup that holds attachment icons */
	protected PopupWindow attachmentPopup;
	/** disables "send" button if necessary */
	protected EditTextGroupValidator sendEnabler;
	/** persists and serves messages */
	protected MessageStore messageNotifier;
	/**
	 * Runs every outgoing action; initFields sets its listener to this fragment.
	 */
	protected MessageActionHandler messageSender;
	protected TitleViewHolder titleBar;
	/**
	 * Assigned in onActivityCreated from getThreadManager; updateSendState reads its recipient
	 * field and unmatched activity results are passed to it.
	 */
	protected ContactPickerPanel threadManager;
	protected View rootView;
	protected EditText messageEdit;
	protected RelativeLayout bottomBar;
	protected ImageButton sendButton;
	protected ImageButton attachmentButton;
	/**
	 * A non-empty value means the conversation already has a remote party; for message type 0 it
	 * gets a "sip:" prefix before loading.
	 */
	protected String contactAddress;
	/**
	 * Raw list that onMessagesLoaded hands to the adapter and resendPendingMessages walks.
	 */
	protected List messages;
	MessagesAdapter adapter;
	/**
	 * Created in initFields; onMessageChanged posts store changes here with what code 1.
	 */
	protected Handler handler;
	protected ImageView titleImage;
	/**
	 * Output file chosen by recordVideo; onActivityResult case 5 prefers it over the returned data
	 * when the device supports an output URI.
	 */
	Uri cameraOutputUri;
	protected Context hostContext;
	/**
	 * Mirrors the last value passed on by updateSelection, so setSelected fires only on real
	 * changes.
	 */
	protected boolean selected;
	private Uri cropOutputUri;
	/**
	 * Static, so it is shared by every instance: true from onResume until onPause of whichever
	 * instance ran last.
	 */
	private static boolean resumed;
	
	/** whether we have attachment intent extra */
	private boolean attachmentExtra;
	private Intent launchIntent;
	/**
	 * Both reload flags are read and written only inside synchronized(this) blocks; see
	 * reloadMessages.
	 */
	boolean reloadRunning;
	boolean reloadPending;
	/**
	 * Static input image for startImageCrop, set by takePhoto, by handleAttachmentStream and by
	 * onActivityResult case 3.
	 */
	protected static Uri attachmentUri;

	/**
	 * Starts true in initFields, so adapter notifications go out at once until setListReady(false)
	 * is called.
	 */
	private boolean listReady;
	/** adapter notification deferred until the list is ready */ 
	private boolean pendingNotify;
	
	/**
	 * Cleared in onDestroyView after it is detached from the list.
	 */
	private ScrollStateListener scrollListener = new ScrollStateListener(this, (byte) 0);
	
	/**
	 * onStateChanged reads its message field to store a resent message again.
	 */
	private final SipResendCallback resendHandler = new SipResendCallback(this, (byte) 0);
	private final LoadCallback uploader = new LoadCallback(this, (byte) 0);
	/**
	 * The delayed scroll-to-bottom task; kept so onDestroyView can cancel it.
	 */
	Runnable pendingRefresh;
	private FrameLayout messageContainer;
	private TextView loadingText;
	private HorizontalEmotIconsPicker emotPicker;
	private ImageButton emotToggleButton;

	private View customTitleView;
	
	private boolean started = false;

	/**
	 * Touches only rows on screen, because only they have views: the child index is index minus
	 * firstVisible. For example, with rows 10 to 15 visible, index 12 updates child 2. The final
	 * progress value refreshes the whole adapter instead of the row's bar.
	 */
	void updateProgress(int index, int progress) {
		int firstVisible = getListView().getFirstVisiblePosition();
		int lastVisible = getListView().getLastVisiblePosition();
		String.format("first visible pos %d,  last %d, index %d, progressVal: %d",
				Integer.valueOf(firstVisible), Integer.valueOf(lastVisible), Integer.valueOf(index),
				Integer.valueOf(progress));
		Log.debug();
		if (firstVisible <= index && lastVisible >= index) {
			Log.debug();
			if (progress == AttachmentManager.PROGRESS_DONE.intValue()) {
				adapter.notifyDataSetChanged();
			} else {
				MessageRowHolder holder = (MessageRowHolder) getListView()
						.getChildAt(index - firstVisible).getTag();
				holder.attachmentProgress.setVisibility(View.VISIBLE);
				holder.attachmentProgress.setProgress(progress);
			}
		} else {
			Log.debug();
		}
	}

	void startLoadThread(int type, String address, boolean showProgress) {
		if (showProgress) {
			showLoading();
		}
		// The loader runs on its own thread; showLoading is called first only when showProgress is
		// set.
		new HistoryLoaderThread(this, type, address).start();
	}

	void handleMessageChanged(Message msg) {
		// Ignored once the fragment is detached, since the adapter's views may be gone.
		if (isAdded()) {
			ChatMessage changed = (ChatMessage) msg.obj;
			if (changed != null) {
				adapter.replaceItem(changed);
				adapter.notifyDataSetChanged();
			}
		}
	}

	void updateSelection(boolean value) {
		// Only the false-to-true and true-to-false transitions reach setSelected; repeated values
		// do nothing.
		if (!selected && value) {
			Log.debug();
			selected = true;
			setSelected(true);
		} else if (selected && !value) {
			Log.debug();
			selected = false;
			setSelected(false);
		}
	}

	void openMap() {
		Intent intent = new Intent(getActivity(), MapActivity.class);
		intent.putExtra("intent_markers", true);
		// Request code 8; onActivityResult turns the returned markers and zoom into a location
		// message.
		startActivityForResult(intent, 8);
	}

	void recordAudio() {
		Intent intent = new Intent(getActivity(), AudioRecordActivity.class);
		// The recorder gets a 30 limit and a timestamped .3gp path in the attachments directory;
		// its result arrives as request code 0 with a "path" extra.
		intent.putExtra("durationLimit", 30);
		intent.putExtra("fileSavePath",
				Uri.fromFile(new File(FilePaths.getDirectory("attachments/"),
						AttachmentManager.createTimestamp() + ".3gp")).getPath());
		startActivityForResult(intent, 0);
	}

	void recordVideo() {
		Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
		// Only devices that support an output URI get a file path:
		// Movies/SMW_VIDEO/VID_<yyyyMMdd_HHmmss>.mp4. If the folder cannot be created the URI
		// stays null, and case 5 then falls back to the returned data URI.
		if (DeviceUtils.supportsVideoOutputUri()) {
			Log.debug();
			Uri uri;
			if (Environment.getExternalStorageState() != null) {
				File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
						"SMW_VIDEO");
				if (dir.exists() || dir.mkdirs()) {
					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
					uri = Uri.fromFile(new File(dir.getPath() + File.separator + "VID_" + timeStamp + ".mp4"));
				} else {
					Log.debug();
					uri = null;
				}
			} else {
				uri = null;
			}
			cameraOutputUri = uri;
			intent.putExtra("output", cameraOutputUri);
		}
		// Request code 5 with a duration limit of 10 in the camera extra.
		intent.putExtra("android.intent.extra.durationLimit", 10);
		startActivityForResult(intent, 5);
	}

	/** stores again the messages that still wait to be sent */
	void resendPendingMessages() {
		for (ChatMessage message : (List<ChatMessage>) messages) {
			// A message is stored again only if it is incoming, not archived, and either already
			// known to the store or has an empty result when extractBetween reads the ID marker
			// from its subject.
			if (message.isIncoming() && !message.isArchived()
					&& (messageNotifier.hasMessage(message)
					|| "".equals(ChatMessage.extractBetween(message.subject, "~[ID:")))) {
				message.setArchived(false);
				messageNotifier.addMessage(message);
			}
		}
	}

	void onMessagesLoaded() {
		boolean grown = false;
		if (isAdded()) {
			// Growth is measured before setItems; for example, 20 adapter rows against 23 loaded
			// messages counts as grown and triggers the scroll.
			if (adapter.getCount() < messages.size()) {
				grown = true;
			}
			adapter.setItems(messages);
			synchronized (this) {
				reloadRunning = false;
			}
			// A reload requested while this load ran starts now, after reloadRunning is cleared,
			// so requests made during a load are not lost.
			synchronized (this) {
				if (reloadPending) {
					reloadMessages();
				}
			}
			refreshList();
			// true forces the notification even if the list is not ready yet.
			notifyAdapterIfReady(true);
			if (grown) {
				// The 500 ms delay lets the list lay out the new rows before scrolling; the
				// runnable is kept so onDestroyView can cancel it.
				pendingRefresh = new ScrollToBottomRunnable(this);
				getListView().postDelayed(pendingRefresh, 500L);
			}
		}
	}

	
	/**
	 * Intent helpers for starting this screen; of these keys, only EXTRA_FROM_PUSH is read in this
	 * class, by handlePushExtra.
	 */
	public static void putAddressExtra(Intent i, String address) {
		i.putExtra("EXTRA_ADDRESS", address);
	}
	
	public static void putMessagesTypeExtra(Intent i, int type) {
		i.putExtra("MESSAGES_TYPE", type);
	}
	
	public static void putLoginExtra(Intent i, String address) {
		i.putExtra("EXTRA_LOGIN", address);
	}
	
	public static void putFromPushExtra(Intent i, boolean value) {
		i.putExtra("EXTRA_FROM_PUSH", value);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without this call the fragment's options-menu callbacks would not run.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(getLayoutId(), container, false);
		hostContext = getActivity();
		// Lets the chat window dismiss a non-secure keyguard, so the screen can show while the
		// device is locked.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		// hostContext must be set before bindViews because TitleViewHolder receives it; initFields
		// creates the handler and the store reference first.
		initFields();
		bindViews(result);
		// Kept so onActivityCreated can check the push extra once the activity exists.
		launchIntent = getActivity().getIntent();
		return result;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Must be set before onResume, where updateSendState reads its recipient field.
		threadManager = getThreadManager();

		handlePushExtra(launchIntent);
		// Restores the emoticon picker state and the unsent draft text after recreation.
		if (savedInstanceState!=null) {
			if (savedInstanceState.getBoolean("saved_emot_state", false)) {
				setEmotPickerVisible(true);
			}
			String msg = savedInstanceState.getString("saved_msg");
			if (!StringUtils.isEmpty(msg)) {
				messageEdit.setText(msg);
			}
		}
		
		registerForContextMenu(getListView());
		getListView().setOnTouchListener(new HideKeyboardOnTouchListener(this));
		// This replaces the scroll listener set in onViewCreated, which runs earlier;
		// scrollListener is passed into the new one.
		getListView().setOnScrollListener(new com.a.a.b.a.l(f_2.a(), scrollListener));

		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		getListView().setOnScrollListener(scrollListener);
		super.onViewCreated(view, savedInstanceState);
	}

	protected void initFields() {
		handler = new ChatHandler(this);
		messageSender = new MessageActionHandler();
		messageSender.listener = this;
		
		// Starts true so the first loads notify the adapter immediately.
		listReady = true;
		messageNotifier = VippieApplication.getMessagesProvider();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		ActivityUtils.setCurrentActivity(getActivity());
		
		// Registration here is undone in onPause, so updates arrive only while the screen is in
		// the foreground.
		VippieApplication.getSipService().getMessageHandler().storeMessage(this);
		
		messageNotifier.addListener(this);
		resumed = true;
		// Without a remote address there is no thread to load yet; updateSendState then requires
		// the recipient field.
		if (hasRemoteAddress()) {
	        reloadMessages();
		}
		updateSendState();


	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo contMenuInfo;
		// Only adapter-backed views give AdapterContextMenuInfo; for any other view no menu is
		// built.
		try {
			contMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			Log.info(e);
			return;
		}
		
		AttachmentBase attachment = (AttachmentBase) adapter.getItem(contMenuInfo.position);
		ChatMessage message = attachment.session;

		// Item ids 0, 1, 2 and 4 map to call, resend, delete and copy in onContextItemSelected.
		// Calls are offered for message types 0 and 2; resend and copy are offered only for text
		// (attachmentType -1), and resend only for incoming ones when the screen type is 0.
		if (message.type == 0 || message.type == 2) {
			menu.add(0, 0, 0, R.string.menu_call);
		}
		if (message.attachmentType == -1) {
			if (message.isIncoming() && getMessageType() == 0)
				menu.add(0, 1, 0, R.string.menu_resend);
			menu.add(0, 4, 0, R.string.menu_copy_to_clipboard);
		}
		menu.add(0, 2, 0, R.string.menu_delete);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Context-menu selections are dispatched to every fragment of the activity, so only the
		// visible one acts.
		if(info !=null && getUserVisibleHint()) {
			AttachmentBase attachment = (AttachmentBase) adapter.getItem(info.position);
		
			ChatMessage message = attachment.session;
			
			long messageId = message.messageId;
			switch(item.getItemId()) {
			case 0: {
				Log.debug();
				
				String phone = message.login;
				if(getLocalAddress()!=null&& !StringUtils.isEmpty(phone)) {
					SipUri sipuri = SipUri.obtain(phone, "", getLocalAddress(), "");

					// Numbers starting with "int" are called directly; others go through the
					// server. The SipUri is recycled after either call.
					if (phone.startsWith("int"))
					{
						VippieApplication.callDirect(sipuri);
					}
					else
					{
						VippieApplication.callViaServer(getActivity(), sipuri);
					}
					sipuri.recycle();
				}
				return true;
			}
			case 2: {
				Log.debug();
				try {
					// Deletion goes through updateThreadStatus; any failure is only logged and the
					// item still counts as handled.
					VippieApplication.getMessagesProvider().updateThreadStatus(message.type, messageId);
				} catch (Exception e) {
					Log.info(e);
				}
				return true;
			}
			case 4:
			{
				Log.debug();
				ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				// The body is stored with escaped tildes, so it is unescaped before copying.
				clipboard.setText(TildeEscaper.unescapeTilde(message.body));
				return true;
			}
			case 1: {
				Log.debug();
				// After a successful resend, onStateChanged stores the message again and reloads.
				resendHandler.send(message);
				return true;
			}
			}
		}
		// Unknown ids, a missing menu info or a hidden fragment fall through to the default
		// handling.
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Every id must exist in the menu; findItem returns null for an unknown id and setVisible
	 * would then throw.
	 */
	protected static void setMenuItemsVisible(int[] ids, Menu menu, boolean b) {
		for(int index=0; index<ids.length; index++) {
			MenuItem item = menu.findItem(ids[index]);
			item.setVisible(b);
		}
	}

	protected void handlePushExtra(Intent intent ){
		if (intent.getBooleanExtra("EXTRA_FROM_PUSH", false))
		{
			VippieApplication.onOpenedFromPush();

		}
	}
	
	protected final boolean hasRemoteAddress(){
		return contactAddress!=null && contactAddress.length()>0;
	}
		
	@Override
	public void onPause() {
		// Mirrors onResume: the fragment stops listening to the SIP message handler and the store
		// before the static flag is cleared.
		VippieApplication.getSipService().getMessageHandler().removeMessage(this);
		
		messageNotifier.removeListener(this);
		super.onPause();
		resumed = false;
		ActivityUtils.clearCurrentActivity();
	}
	
	@Override
	public void onDestroyView() {
		// The delayed scroll task is cancelled so it cannot run against a destroyed list.
		getListView().setOnScrollListener(null);
		getListView().removeCallbacks(pendingRefresh);
        scrollListener = null;
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		Log.debug();
		// Dismissing the popup here keeps its window from outliving the fragment; the
		// attachment-progress registration from bindViews is removed as well.
		dismissAttachmentPopup();
		VippieApplication.getSipService().getAttachmentManager().listeners.remove(this);
		super.onDestroy();
        f_2.a().b();
	}

	protected void dismissAttachmentPopup() {
		if (attachmentPopup!=null && attachmentPopup.isShowing()) {
			attachmentPopup.dismiss();
		}
	}
	
	/**
	 * Reflects the static flag, so it answers for whichever instance last resumed or paused.
	 */
	public static boolean isScreenResumed() {
		return resumed;
	}
	
	
	protected int getLayoutId(){
		return R.layout.messages;
	}
	
	/**
	 * bottomBar is first set to messages_bottom_bar and later reassigned to main_panel;
	 * showAttachmentPopup measures the second view.
	 */
	protected void bindViews(View v) {
		rootView = v.findViewById(R.id.messages_layout);
		bottomBar = (RelativeLayout) v.findViewById(R.id.messages_bottom_bar);
		messageEdit = (DefocusableEditText) v.findViewById(R.id.edt_message_content);
		
		sendButton = (ImageButton) v.findViewById(R.id.btn_message_send);
		sendButton.setOnClickListener(this);
		
		attachmentButton = (ImageButton) v.findViewById(R.id.btn_messages_attachment);
		attachmentButton.setOnClickListener(this);
		
		loadingText = (TextView) v.findViewById(R.id.messages_message);
		messageContainer = (FrameLayout) v.findViewById(R.id.messages_message_view);
		emotPicker = (HorizontalEmotIconsPicker) v.findViewById(R.id.emot_icons_picker);
		emotPicker.setEmotIconPickedListener(this);
		emotToggleButton = (ImageButton) v.findViewById(R.id.btn_message_toggle_emot_icons_picker);
		emotToggleButton.setOnClickListener(this);
		emotToggleButton.setVisibility(View.VISIBLE);
		setEmotToggleIcon(false);
		
		bottomBar = (RelativeLayout) v.findViewById(R.id.main_panel);
		
		// build the custom title view
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.LEFT);
		Context context = getActivity();
		customTitleView = LayoutInflater.from(context)
									.inflate(R.layout.custom_activity_title_messages, null);
		
		// The action bar shows the custom title layout; titleBar wraps it and supplies titleImage.
		ActionBar bar = FragmentContainerActivity.getActionBarOf(getActivity());
		bar.setCustomView(customTitleView, lp);
		bar.setDisplayShowCustomEnabled(true);

		titleBar = new TitleViewHolder(customTitleView, hostContext);

		
		// The validator starts watching only the message field; updateSendState adds or removes
		// the recipient field.
		sendEnabler = new EditTextGroupValidator(sendButton);
		sendEnabler.addEditText(messageEdit);

		adapter = createAdapter();
		setListAdapter(adapter);
		// Registers for attachment progress callbacks (onProgress); onDestroy removes the
		// registration.
		VippieApplication.getSipService().getAttachmentManager().listeners.add(this);

		messageEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		messageEdit.setOnEditorActionListener(new SendOnEditorActionListener(this));
		
		// The send and attachment buttons share one slot, so the screen starts with the attachment
		// button shown.
		setSendButtonVisible(false);
		setAttachmentIcon(true);
		
		messageEdit.addTextChangedListener(new EmptyTextWatcher(this));
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
		titleImage = titleBar.avatar;
	}
	
	

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            // Nothing is sent while neither connected nor ready; checkConnection then posts the
            // error.
            if (checkConnection()) {
                String message = messageEdit.getText().toString();
                messageSender.runAction(
                        new OutgoingMessage(message, getSipUri(), MessageKind.TEXT, getMessageType()),
                        getThreadType(), false);
                // The field is cleared only after the action is queued, and the sent tone plays
                // only if a chat handler exists.
                messageEdit.setText("");
                AudioRouting audioRouting = VippieApplication.getSipService().getChatHandler();
                if (audioRouting != null)
                    audioRouting.playSentSmsTone();
            }
        } else if (v == emotToggleButton) {
            boolean visible = !isEmotPickerVisible();
            setEmotPickerVisible(visible);
        } else if (v == attachmentButton) {
            onAttachmentClicked();
        }
    }
	
    /**
     * Exactly one of the two buttons is visible at any time.
     */
    void setSendButtonVisible(boolean visible) {
        if (visible) {
            sendButton.setVisibility(View.VISIBLE);
            attachmentButton.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.GONE);
            attachmentButton.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onThreadChanged(int threadType) {
		reloadMessages();
	}
	
	@Override
	public final void onMessageChanged(ChatMessage message){
		// The message travels as obj with what code 1, the shape handleMessageChanged reads.
		Message msg = handler.obtainMessage(1, message);
        handler.sendMessage(msg);
    }
	
	protected void updateSendState(){
		// With a known address the recipient field no longer blocks sending; without one it joins
		// the validated group, and the options menu is rebuilt in both cases.
		if (hasRemoteAddress()){
			sendEnabler.removeEditText(threadManager.getRecipientField());
			getActivity().supportInvalidateOptionsMenu();
		} else {
			sendEnabler.addEditText(threadManager.getRecipientField());
			getActivity().supportInvalidateOptionsMenu();
		}
		titleBar.setTitle(getStatusText());
	}
	
	/**
	 * This is responsible for resulting attachment (picked by default applications)
	 * @param data
	 */
	protected final void handleAttachmentStream(Intent data) {
		// Uses the MediaStore file path as a file URI when one resolves, and falls back to the raw
		// stream URI when the path is empty; the image is then sent to cropping.
		Uri uri = (Uri) data.getParcelableExtra(Intent.EXTRA_STREAM);
		if (uri != null) {
			String path = getAttachmentPath(uri);
			attachmentUri = Uri.parse(StringUtils.isEmpty(path) ? "" : toFileUri(path));
			if(StringUtils.isEmpty(attachmentUri.toString()))
				attachmentUri = uri;
			new StringBuilder().append("Messages attachment path: ").append(attachmentUri.getPath()).toString();
			Log.debug();
			startImageCrop();
		}
	}
	
    protected int getAttachmentLayoutId() {
        return R.layout.messages_attachment_popup;
    }
	
    protected PopupWindow createAttachmentPopup(View v) {
        // Full width and one bar height tall, the same height that showAttachmentPopup uses to
        // place it.
        return new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.bars_height));
    }

	/**
	 * shows icons 
	 * @param context
	 * @param v
	 */
	protected final void showAttachmentPopup(Context context, View v) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(getAttachmentLayoutId(), null);

        attachmentPopup = createAttachmentPopup(popupView);


        final ImageView recordAudioAttachment = (ImageView) popupView.findViewById(R.id.messages_attachment_record_audio);
        final ImageView recordVideoAttachment = (ImageView) popupView.findViewById(R.id.messages_attachment_record_video);
        final ImageView photoAttachment = (ImageView) popupView.findViewById(R.id.messages_attachment_photo);
        final ImageButton sendLocationButton = (ImageButton) popupView.findViewById(R.id.messages_attachment_send_locations);
        final View sendLocationDivider = popupView.findViewById(R.id.messages_attachment_send_locations_line);
        final ImageView galleryAttachment = (ImageView)popupView.findViewById(R.id.messages_attachment_gallery);

        sendLocationButton.setVisibility(View.VISIBLE);
        sendLocationDivider.setVisibility(View.VISIBLE);

        sendLocationButton.setOnClickListener(new ResetClickListener(this));
        galleryAttachment.setOnClickListener(new SecondaryClickListener(this));
 		// With the attachment extra set, the audio and video options only get the not-allowed
 		// listener.
 		if(!attachmentExtra) {
 			recordAudioAttachment.setOnClickListener(new OptionClickListener(this));
 			recordVideoAttachment.setOnClickListener(new ExtraClickListener(this));
 		} else {
 			AttachmentNotAllowedClickListener attachmentNotAllowedClickListener = new AttachmentNotAllowedClickListener(this);
 			recordAudioAttachment.setOnClickListener(attachmentNotAllowedClickListener);
 			recordVideoAttachment.setOnClickListener(attachmentNotAllowedClickListener);
 		}
		photoAttachment.setOnClickListener(new MenuItemClickListener(this));
        // Configuring the PopupWindow
        PopupWindow popup = attachmentPopup;
        popup.setFocusable(true);
       	popup.setTouchable(true);
        popup.setAnimationStyle(R.style.attachments_animation);
        // A background drawable is set together with outside-touchable so that taps outside the
        // popup can dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        attachmentPopup.setTouchInterceptor(new HidePanelOnTouchListener(this));
        attachmentPopup.setOnDismissListener(createDismissListener());

        Rect gvr = new Rect();
        bottomBar.getGlobalVisibleRect(gvr);
        
        // The popup's top is the bar's top minus one bar height; for example, top 1700 and bar
        // height 96 give y 1604, directly above the bar. Gravity 0 places it by absolute
        // coordinates.
        int top = gvr.top;
        int bh = context.getResources().getDimensionPixelOffset(R.dimen.bars_height); 
        
        // show the popup right above the bottom bar
        setAttachmentIcon(false);
        attachmentPopup.showAtLocation(v, 0, 0, top-bh);
    }
	
	final boolean isPopupShowing() {
		return attachmentPopup != null && attachmentPopup.isShowing();
	}

	final void hidePopupOnTouch() {
		dismissAttachmentPopup();
	}

	/**
	 * The attachment icon is dimmed while the popup shows, and restored when it closes.
	 */
	final void onPopupDismissed() {
		setAttachmentIcon(true);
	}

	/**
	 * Gaining focus hides the emoticon picker, so the keyboard takes its place. Typing starts
	 * with focus and stops when the field loses it.
	 */
	final void onEditFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			setEmotPickerVisible(false);
		}
		onTypingChanged(hasFocus);
	}

	/**
	 * Subclasses tell the remote side whether the user is typing.
	 */
	protected void onTypingChanged(boolean isTyping) {
	}

	/**
	 * Opens the conversation the intent names; subclasses read their extras before calling this.
	 * The host activity calls it once the view exists and again for each new intent.
	 */
	protected void handleIntent(Intent intent) {
		launchIntent = intent;
		getActivity().supportInvalidateOptionsMenu();
	}

	/**
	 * Unlike dismissAttachmentPopup, this needs the popup to exist already.
	 */
	protected void hideAttachmentPopup(){
		attachmentPopup.dismiss();
	}
	
	private void setAttachmentIcon(boolean enabled){
		int image = enabled ? R.drawable.att_up : R.drawable.att_up_black;
		attachmentButton.setImageResource(image);
	}
	
	/**
	 * @param intent
	 */
	protected final void readAttachmentExtra(Intent intent) {
		// attachment intent processing
		if(intent!=null) {
			// When the extra is set, the posted action runs after the root view's current layout
			// pass.
			attachmentExtra = intent.getBooleanExtra("EXTRA_ATTACHMENT", false);	
			if(attachmentExtra) {
				rootView.post(new PostedActionRunnable(this));
			}
		}
	}	
	
	protected void onAttachmentClicked() {};

	/**
	 * Takes the adapter's last row and passes its message to addMessageToThread, but only when
	 * contactAddress is non-empty; any exception, such as one from an empty adapter, is logged and
	 * swallowed.
	 */
	protected final void deleteLastThreadEntry() {
		try {
			AttachmentBase attachment = (AttachmentBase) adapter.getItem(adapter.getCount() - 1);
			ChatMessage message = attachment.session;
			if (!StringUtils.isEmpty(contactAddress)) {
				MessageStore messagesProvider = VippieApplication.getMessagesProvider();
				messagesProvider.addMessageToThread(message.type, message);
		    }
		} catch (Exception e) {
			Log.warn("MessagesActivity: error removing thread", e);
		}
	}
	
	protected PopupWindow.OnDismissListener createDismissListener() {
		return new PopupDismissListener(this);
	}
	
	final void setEmotPickerVisible(boolean value) {
		// While the picker shows, the toggle shows its keyboard icon, and it shows the picker icon
		// otherwise.
		emotPicker.setVisibility(value ? View.VISIBLE : View.GONE);
		setEmotToggleIcon(value);
	}
	
	private boolean isEmotPickerVisible() {
		return emotPicker.getVisibility()==View.VISIBLE;
	}
	
	private void setEmotToggleIcon(boolean showKeyboardIcon) {
		int drawableId = showKeyboardIcon ? R.drawable.ic_emot_picker_off : R.drawable.ic_emot_picker_on; 
		emotToggleButton.setImageResource(drawableId);
	}

	protected void showLoading() {
		setMessageContainerVisible(true);
		loadingText.setVisibility(View.VISIBLE);
		loadingText.setText(R.string.msg_loading);
	}
	
	/**
	 * null hides the container and the text; any other value shows both.
	 */
	protected void setLoadingText(String msg) {
		if(msg==null) {
			setMessageContainerVisible(false);
			loadingText.setVisibility(View.GONE);
		} else {
			setMessageContainerVisible(true);
			loadingText.setVisibility(View.VISIBLE);
		}
			
		loadingText.setText(msg);
	}
	
	private void setMessageContainerVisible(boolean visible) {
		if (visible) {
			messageContainer.setVisibility(View.VISIBLE);
		} else {
			messageContainer.setVisibility(View.GONE);
		}
	}
	
	protected final void setListVisibility(int visibility) {
		this.getListView().setVisibility(visibility);
	}
	
	@Override
	public final void onEmotIconPicked(Emoticon i) {
		new StringBuilder().append("MessagesActivity onEmotIconPicked: ").append(i).toString();
		Log.trace();
		// The selection ends may come in either order, so min and max are used; for example, start
		// 5 and end 2 replace characters 2 to 5. With no selection both are equal, and the
		// emoticon plus a space is inserted at the cursor.
		int editStart = messageEdit.getSelectionStart();
		int editEnd = messageEdit.getSelectionEnd();

		String emotIcon = i.text + " ";
		messageEdit.getText().replace(Math.min(editStart, editEnd), Math.max(editStart, editEnd),
		        emotIcon, 0, emotIcon.length());
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The popup position was computed from the old layout, so it is closed instead of being
		// left misplaced.
		if (attachmentPopup !=null)
			attachmentPopup.dismiss();
		super.onConfigurationChanged(newConfig);
	}
	
    /*
     * Called after attachment result or camera or audio attachment is recorded
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        String filename;
        Uri uri;
        Uri filePath;
        switch (requestCode) {
            case 8: // location markers picked on the map
                Bundle params = data.getExtras();
                // Markers and zoom are turned into JSON and encoded as the body of a LOCATION
                // message; an encoding failure is only logged.
                List markers = (List) params.get("intent_markers");
                float zoom = params.getFloat("intent_zoom");
                JSONArray positions = GeoUtils.toJson(markers, zoom);
                try {
                    String msgBody = GeoUtils.encode(positions);
                    messageSender.runAction(
                            new OutgoingMessage(msgBody, getSipUri(), MessageKind.LOCATION, getMessageType()),
                            getThreadType(), false);
                } catch (UnsupportedEncodingException e) {
                    Log.error();
                }
                break;
            case 2: // photo taken
                // The camera wrote to attachmentUri, which takePhoto set, and the crop reads from
                // it.
                startImageCrop();
                break;
            case 5:// record video
                if (DeviceUtils.supportsVideoOutputUri() && cameraOutputUri != null)
                    filename = cameraOutputUri.getPath();
                else
                    filename = getAttachmentPath(data.getData());
                new StringBuilder().append("BaseMessage activity result code: ").append(requestCode).append("data: ").append(filename).toString();
                Log.debug();
                if (!StringUtils.isEmpty(filename)) {
                    sendAttachmentMessage(filename, MessageKind.VIDEO);
                } else {
                    Toast.makeText(hostContext, "Error getting attachment path", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3: // image selected
                filePath = data.getData();
                String path = filePath.toString();
                // Media documents and Google Photos content URIs are kept as they are; other URIs
                // are resolved to a file path, and when none is found a toast shows and the break
                // skips cropping.
                if (!path.startsWith("content://com.android.providers.media.documents") && !path.startsWith("content://com.google.android.apps.photos.content")) {
                    String attachmentPath = getAttachmentPath(filePath);
                    if (!StringUtils.isEmpty(attachmentPath)) {
                        path = toFileUri(attachmentPath);
                    } else {
                        Toast.makeText(hostContext, getString(R.string.wrong_image_provider), Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                attachmentUri = Uri.parse(path);
                if (StringUtils.isEmpty(attachmentUri.toString()))
                    attachmentUri = data.getData();
                new StringBuilder().append("Messages attachment path: ").append(attachmentUri.getPath()).toString();
                Log.debug();
                startImageCrop();
                break;
            case 0: // audio record
                // The recorder returns its file path in the "path" extra.
                filename = data.getStringExtra("path");
                new StringBuilder().append("Message activity result code: ").append(requestCode).append("data: ").append(filename).toString();
                Log.debug();
                sendAttachmentMessage(filename, MessageKind.AUDIO);
                break;
            case 6: // cropped image
                // The crop result's data URI path is sent as an IMAGE attachment.
                uri = data.getData();
                filename = uri.getPath();
                Log.debug();
                sendAttachmentMessage(filename, MessageKind.IMAGE);
                break;
            default:
                // Results the panel consumes trigger refreshAfterResult and return before the
                // super call.
                if (threadManager.handleActivityResult(requestCode, resultCode, data)) {
                    refreshAfterResult();
                    return;
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

	protected static String toFileUri(String path){
		if (path.startsWith("file://"))
			return path;
		return "file://"+path;
	}

    protected final void loadMessages(boolean force) {
        // A non-empty attachment address takes precedence; otherwise contactAddress is resolved
        // first, and with neither set nothing loads.
        if (!StringUtils.isEmpty(getAttachmentAddress())) {
            uploader.startLoad(getAttachmentAddress(), force);
        } else if (contactAddress != null) {
            String address = resolveAddress(contactAddress);
            uploader.startLoad(address, force);
        }
    }

    /**
     * Turning ready on flushes a notification deferred while it was off.
     */
    final synchronized void setListReady(boolean value) {
        listReady = value;
        if (value && pendingNotify) {
            notifyAdapterIfReady(false);
        }
    }

    // starts a load, or queues one if a load is already running
    private void reloadMessages() {
        synchronized (this) {
            if (reloadRunning) {
                reloadPending = true;
            } else {
                reloadRunning = true;
                reloadPending = false;
                loadMessages(false);
            }
        }
    }


    /**
     * notifies the adapter now, or defers the notification until the list is ready
     *
     * @param listOnly if true the adapter is notified even if the list is not ready yet
     */
    final synchronized void notifyAdapterIfReady(boolean listOnly) {
        // A deferred notification sets pendingNotify, which setListReady(true) later flushes.
        if (listOnly || listReady) {
            pendingNotify = false;
            adapter.notifyDataSetChanged();
        } else {
            pendingNotify = true;
        }
    }

    String resolveAddress(String destination) {
        // Only message type 0 gets the "sip:" scheme; for example, "user@host" becomes
        // "sip:user@host". Other types are returned unchanged.
        switch (getMessageType()) {
            case 0:
                if (!destination.startsWith(String.format("%s:", "sip"))) {
                    return String.format("%s:%s", "sip", destination);
                }
                break;
        }
        return destination;
    }

    private void sendAttachmentMessage(String file, int attType) {
        messageSender.runAction(new AttachmentMessage(file, getSipUri(), attType, getMessageType()), getThreadType(), false);
    }

	/**
	 * sends a text message together with extra data
	 * @param msg
	 * @param extra
	 */
	protected final void sendTextMessage(String msg, String extra) {
		// Unlike onClick and the attachment sends, this passes true as the last runAction
		// argument, and the extra data travels inside the OutgoingMessage.
		messageSender.runAction(new OutgoingMessage(msg, getSipUri(), MessageKind.TEXT, getMessageType(), extra), getThreadType(), true);
	}
	
	protected final void startCall(String number, int startMode) {
		// Same routing as the context-menu call, except server calls pass startMode; nothing
		// happens without a local address or a number.
		if(getLocalAddress()!=null&& !StringUtils.isEmpty(number)) {
			SipUri sipuri = SipUri.obtain(number, "", getLocalAddress(), "");

			if (number.startsWith("int"))
			{
				VippieApplication.callDirect(sipuri);
			}
			else
			{
				VippieApplication.callWithMode(getActivity(), sipuri, startMode);
			}
			sipuri.recycle();
		}
	}

	/**
	 * Reads the MediaStore DATA column and returns "" on any failure, including a cursor with no
	 * rows, where getString throws after moveToFirst fails.
	 */
	public final String getAttachmentPath(Uri u) {
		String result = "";
		Cursor cursor = null;
		try {

			new StringBuilder().append("MessagesActivity: checking attachment path: ").append(u).toString();
			Log.debug();
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = getActivity().managedQuery(u, proj, null, null, null);
			// The cursor is unmanaged here so the activity will not requery or close it; the
			// finally block closes it instead.
			getActivity().stopManagingCursor(cursor);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
			Log.debug();
		}catch (Exception e) {
			Log.warn("MessagesActivity: error obtaining attachment path ", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}


	private void startImageCrop() {
		System.gc();

		Intent intent = new Intent(getActivity(), CropImageActivity.class);
		intent.setDataAndType(attachmentUri, "image/jpeg");

		// The crop asks for 1280x768 output with a 16:9 aspect and scaling, written to a new
		// timestamped .jpg in attachments; the result returns as request code 6.
		intent.putExtra("outputX", 1280);
		intent.putExtra("outputY", 768);
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 9);
		intent.putExtra("scale", true);

		File f = new File(FilePaths.getDirectory("attachments/"), AttachmentManager.createTimestamp() + ".jpg");
		cropOutputUri = Uri.fromFile(f);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
		startActivityForResult(intent, 6);
	}

	protected final void showKeyboard() {
		try {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} catch(Exception ex) {
			Log.warn("Problem showing keyboard, will not show", ex);
		}
	}
	
	/**
	 * A null local address disables both call paths.
	 */
	public abstract String getLocalAddress();
	public abstract int getThreadType();
	
	protected abstract int getMessageType();
	protected abstract String getStatusText();
	protected abstract void refreshList();

	protected abstract String getAttachmentAddress();
	protected void setSelected(boolean value) {
	}

	protected abstract SipUri getSipUri();
	public abstract ContactPickerPanel getThreadManager();

	protected abstract MessagesAdapter createAdapter();

	protected abstract void refreshAfterResult();
	
	protected final boolean checkConnection() {
        boolean registered = VippieApplication.getSipService().isConnected();
        boolean available = VippieApplication.getSipService().isReady();
        // Fails only when the service is neither connected nor ready; either one alone lets the
        // send go ahead.
        if (!registered && !available) {
            handler.post(new RegistrationErrorRunnable(this));
            return false;
        } else
            return true;
    }

	protected void showTitleBar(){
		titleBar.avatar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onSipInfo(SipUri sipuri, String message) {
	
	}
	
	@Override
	public final void onProgress(Long key, int progress) {
		MessagesAdapter rl = adapter;
		// An empty adapter ignores progress; otherwise the row's position is looked up by key and
		// the update is moved to the UI thread.
		if(rl.getCount()>0) {
			Log.debug();
			int pos = rl.findPosition(key);
			getActivity().runOnUiThread(new DelayedCallRunnable(this, pos, progress));
		}
	}
	
    @Override
    public final void onStateChanged(boolean ready) {
        final ChatMessage message = resendHandler.message;
        // A resent message is marked archived, given the current time, stored again and the list
        // reloads; nothing happens when no resend is pending or the state is not ready.
        if (message != null && ready) {
            message.setArchived(true);
            message.date = Calendar.getInstance().getTime();
            messageNotifier.addMessage(message);
            reloadMessages();
        }
    }

    @Override
    public final String getTitle(Context ctx) {
        // Returns empty text; the visible title comes from the custom action bar view.
        return "";
    }

	void pickImage() {
		Intent intent = new Intent();
		try {
			intent.setType("image/*");
			intent.setAction("android.intent.action.GET_CONTENT");
			// Request code 3; a missing chooser target is only printed.
			startActivityForResult(Intent.createChooser(intent, "Complete action using"), 3);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	void takePhoto() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The same temporary file in the external storage root is reused for each capture; request
		// code 2 then crops it.
		attachmentUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_sms_img.jpg"));
		intent.putExtra("output", attachmentUri);
		try {
			startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}


}
