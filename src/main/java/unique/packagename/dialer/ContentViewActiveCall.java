/*
 * Drives the in-call screen for the current SIP call. It inflates the active-call layout once,
 * then shows each call's flags through buttons, the name label, the duration timer and the avatar,
 * and wires the buttons to listener classes in the same package. activate inflates and then
 * redraws. setCalls records the new active call and redraws while active. deactivate and
 * onCallUpdated hide the panels and finish any activities started for result with request codes 98
 * and 99. The button holders, hideHandler and listeners share this instance's package-private
 * fields, and most view access assumes activate has already looked the views up.
 */
package unique.packagename.dialer;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import unique.packagename.settings.AppSettings;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;
import com.jalvatra.util.Uri;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import unique.packagename.VippieApplication;
import unique.packagename.contacts.AvatarLoader;
import unique.packagename.dialer.widget.CallQualityContent;
import unique.packagename.dialer.widget.CallSrtpContent;
import unique.packagename.dialer.widget.Dialpad;
import unique.packagename.dialer.widget.ScreenLock;
import unique.packagename.dialer.widget.VideoContent;
import unique.packagename.features.avatar2.AvatarBinder;
import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.sip.InternalCallChecker;
import unique.packagename.ui.HorizontalListView;

/**
 * The active flag and the currentCall and calls fields come from CallStateHandler; activeCall here
 * is kept apart from them.
 */
public final class ContentViewActiveCall extends CallStateHandler {
    private View infoPanel;
    private ImageView avatarView;
    private RelativeLayout avatarContainer;
    /**
     * Package-private, like several fields below, so the helper classes in this package that hold
     * this instance can reach it.
     */
    Activity activity;

    /**
     * The button holders receive this before the constructor body runs, so activity and
     * callService are still null at that point. activate fills in their view fields.
     */
    private MainCallButtons mainButtons = new MainCallButtons(this);
    OperationButtons operationButtons = new OperationButtons(this);
    private BottomCallButtons bottomButtons = new BottomCallButtons(this);
    MoreCallButtons moreButtons = new MoreCallButtons(this);
    ScreenLockButtons screenLockPanel = new ScreenLockButtons(this);

    Dialpad dialpad;
    private HorizontalListView topCallsList;
    private TextView uriText;
    private Chronometer durationTimer;
    private TopCallsAdapter topCallsAdapter;
    private ImageView backgroundView;
    com.jalvatra.sip.SipCallHandler callService;
    com.jalvatra.sip.AudioRouting audioRouting;
    /**
     * Set on the first activate so the ViewStub is inflated and the views are looked up only once;
     * a ViewStub can be inflated a single time.
     */
    private boolean viewsInitialized;
    /**
     * Read by refreshLayout: for a call that is video-enabled, not muted and not established, true
     * shows only the screen-lock panel instead of the main buttons.
     */
    boolean screenLocked;
    private CallSrtpContent srtpContent;
    private AvatarLoader contactsCache;
    /**
     * Last active call passed to setCalls, compared with the next one to detect a change; drawing
     * uses the inherited currentCall instead.
     */
    com.jalvatra.sip.SipCall activeCall;

    /**
     * Shared with the adapter, the avatar loader and the listeners; message 1 is removed before
     * panels are shown, and delayed hides go through hideAfter.
     */
    HideTimerHandler hideHandler = new HideTimerHandler(this);
    private DialpadEventListener dialpadListener = new DialpadEventListener(this);
    VideoContent videoContent;
    private CallQualityContent callQuality;
    private AdapterView.OnItemClickListener topCallsClickListener = new TopCallsItemClickListener(this);

    /**
     * Hides the dialpad when it is shown, otherwise shows it with the user's vibration and sound settings.
     */
    static void toggleDialpad(ContentViewActiveCall owner, boolean withAnimation) {
        if (owner.isDialpadVisible()) {
            owner.hideDialpad(withAnimation);
        } else if (!owner.isDialpadVisible()) {
            owner.hideHandler.removeMessages(1);
            owner.dialpad.setVisibility(View.VISIBLE);
            if (withAnimation) {
                Animation anim = AnimationUtils.loadAnimation(owner.activity, R.anim.dialpad_animation2);
                owner.dialpad.startAnimation(anim);
            }
            // Vibration follows settings.isRecording() and sound follows
            // settings.isHoldSupported(); both are reapplied on each show because hideDialpad
            // switches them off.
            AppSettings settings = VippieApplication.getSettings();
            owner.dialpad.setVibration(settings.isRecording());
            owner.dialpad.setSounds(settings.isHoldSupported());
        }
    }

    /**
     * Only stores collaborators and builds the top-calls adapter; no view is touched until
     * activate.
     */
    public ContentViewActiveCall(Activity activity_, com.jalvatra.sip.SipCallHandler voipService,
            com.jalvatra.sip.AudioRouting audioRouting_, AvatarLoader contactsCache_) {
        this.activity = activity_;
        this.contactsCache = contactsCache_;

        this.topCallsAdapter = new TopCallsAdapter(activity, voipService, audioRouting_,
                contactsCache, activity_, hideHandler);
        this.callService = voipService;
        this.audioRouting = audioRouting_;

    }

    @Override
    public final void activate() {
        // Repeated calls while already active do nothing.
        if (!active) {
            Log.debug();
            super.activate();

            if (!viewsInitialized) {
                viewsInitialized = true;
                ((ViewStub) activity.findViewById(R.id.active_call_stub)).inflate();
                topCallsList = (HorizontalListView) activity.findViewById(R.id.top_calls_list);
                topCallsList.setAdapter(this.topCallsAdapter);
                topCallsList.setOnItemClickListener(this.topCallsClickListener);
                this.infoPanel = activity.findViewById(R.id.active_call_info_panel);
                this.avatarView = (ImageView) activity.findViewById(R.id.active_call_avatar);
                this.avatarContainer = (RelativeLayout) activity.findViewById(R.id.active_call_avatar_container);
                this.uriText = (TextView) activity.findViewById(R.id.active_call_uri);
                this.durationTimer = (Chronometer) activity.findViewById(R.id.active_call_time);
                this.operationButtons.panel = activity.findViewById(R.id.active_call_operations_panel);
                this.operationButtons.speakerToggle = (ImageView) activity.findViewById(R.id.active_call_toggle_speaker);
                this.operationButtons.micToggle = (ImageView) activity.findViewById(R.id.active_call_toggle_mic);
                this.operationButtons.holdToggle = (ImageView) activity.findViewById(R.id.active_call_toggle_hold);
                this.operationButtons.videoToggle = (ImageView) activity.findViewById(R.id.active_call_toggle_video);
                this.bottomButtons.panel = activity.findViewById(R.id.active_call_bottom_panel);
                this.bottomButtons.chatButton = (ImageView) activity.findViewById(R.id.active_call_chat);
                this.bottomButtons.attachmentButton = (ImageView) activity.findViewById(R.id.active_call_attachment);
                this.bottomButtons.dialpadButton = (ImageView) activity.findViewById(R.id.active_call_dialpad);
                this.bottomButtons.moreButton = (ImageView) activity.findViewById(R.id.active_call_more);
                this.moreButtons.panel = activity.findViewById(R.id.calling_more_buttons_panel);
                this.moreButtons.addCallButton = (ImageView) activity.findViewById(R.id.calling_more_add_call);
                this.moreButtons.transferButton = (ImageView) activity.findViewById(R.id.calling_more_transfer);
                this.moreButtons.conferenceButton = (ImageView) activity.findViewById(R.id.calling_more_conference);
                this.moreButtons.switchCameraButton = (ImageView) activity.findViewById(R.id.calling_more_switch_camera);
                this.videoContent = (VideoContent)activity.findViewById(R.id.active_call_video_content);
                // Taps on the video surface bring the hidden panels back through
                // PanelRevealListener.
                this.videoContent.setListener(new PanelRevealListener(this));
                this.callQuality = (CallQualityContent)activity.findViewById(R.id.active_call_quality);
                this.srtpContent = (CallSrtpContent)activity.findViewById(R.id.active_call_srtp);
                this.srtpContent.setVisibility(View.GONE);
                this.backgroundView = (ImageView)activity.findViewById(R.id.active_call_background);
                this.mainButtons.panel = activity.findViewById(R.id.calling_main_buttons_panel);
                this.mainButtons.acceptCallButton = (ImageView) activity.findViewById(R.id.active_main_accept_call);
                this.mainButtons.acceptVideoButton = (ImageView) activity.findViewById(R.id.active_main_accept_video);
                this.mainButtons.endCallButton = (ImageView) activity.findViewById(R.id.active_main_call_end);

                this.screenLockPanel.panel = activity.findViewById(R.id.active_call_screenlock_incoming_call_operations_panel);
                this.screenLockPanel.screenLock = (ScreenLock) activity.findViewById(R.id.active_call_screenlock_incoming_call_operations);
                // The lock panel starts INVISIBLE; refreshLayout decides when it becomes VISIBLE.
                this.screenLockPanel.panel.setVisibility(View.INVISIBLE);

                this.dialpad = (Dialpad) activity.findViewById(R.id.calling_dialpad);
                this.dialpad.setOnlyDigits(true);
                this.dialpad.setListener(this.dialpadListener);
                this.dialpad.hideControls();

            }
            // Content is redrawn first and panel visibility second, with entry animations because
            // fromActivate is true.
            this.updateCallDisplay();
            this.refreshLayout(true);
        }
    }

    /**
     * Recomputes which panels show for the current call. Panels are first made visible, then
     * hidden again when hasVideo is true; fromActivate adds entry animations.
     */
    private void refreshLayout(boolean fromActivate) {
        Log.trace();
        this.hideHandler.removeMessages(1);
        this.setPanelsVisible(true);
        this.setBackgroundVisible(true);
        boolean hasVideo = hasVideo();
        int videoVisibility = hasVideo ? View.VISIBLE : View.GONE;
        if (this.videoContent.getVisibility() != videoVisibility) {
            this.videoContent.setVisibility(videoVisibility);
        }
        if (hasVideo) {
            this.setPanelsVisible(false);
        }
        // Forces the speaker on only when video shows and the speaker is off. For example,
        // hasVideo true and isSpeakerOn false gives true != false, so the speaker is switched on
        // and the toggle redrawn. Without video the routing is left unchanged.
        if (hasVideo && hasVideo != this.audioRouting.isSpeakerOn()) {
            this.audioRouting.setSpeakerOn(hasVideo);
            this.updateSpeakerToggle();
        }
        SipCall call = this.currentCall;
        if (call != null) {
            // For a video-enabled call that is not muted and not yet established, the operation
            // and bottom panels are hidden, leaving either the lock panel or the main buttons.
            if (call.isVideoEnabled() && !call.isMuted() && !call.isEstablished()) {
                bottomButtons.panel.setVisibility(View.INVISIBLE);
                operationButtons.panel.setVisibility(View.INVISIBLE);
                if (screenLocked) {
                    bottomButtons.panel.setVisibility(View.GONE);
                    operationButtons.panel.setVisibility(View.GONE);
                    mainButtons.panel.setVisibility(View.GONE);
                    screenLockPanel.panel.setVisibility(View.VISIBLE);
                    screenLockPanel.screenLock.setVideoEnabled(call.isTransferring());
                } else {
                    screenLockPanel.panel.setVisibility(View.GONE);
                    this.updateMainButtons(call);
                }
            } else {
                // Otherwise the accept buttons are removed and the lock panel hidden; the end
                // button keeps its current state.
                mainButtons.acceptCallButton.setVisibility(View.GONE);
                mainButtons.acceptVideoButton.setVisibility(View.GONE);
                screenLockPanel.panel.setVisibility(View.INVISIBLE);
            }
            // Monitoring restarts on every refresh; onCallUpdated stops it.
            if (callQuality != null) {
                callQuality.startMonitoring(call);
            }
        }
        // Entry animations run only on activation and only without video.
        if (fromActivate && !hasVideo) {
            {
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.enter_from_left);
                topCallsList.startAnimation(anim);

                anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                backgroundView.startAnimation(anim);
                if(isVideoVisible()){
                    videoContent.startAnimation(anim);
                }
                anim = AnimationUtils.loadAnimation(activity, R.anim.enter_from_left);
                avatarContainer.startAnimation(anim);

                infoPanel.startAnimation(anim);

                operationButtons.panel.startAnimation(anim);
            }
        }
    }

    /**
     * True only when a current call exists and reports both isMuted and isRinging; refreshLayout,
     * updateCallDisplay and the video surface all key off this.
     */
    private boolean hasVideo() {
        SipCall call = this.currentCall;
        return call != null && call.isMuted() && call.isRinging();
    }

    final void updateSpeakerToggle() {
        // Selected means the speaker is off: isSpeakerOn true leaves the toggle unselected.
        this.operationButtons.speakerToggle.setSelected(!this.audioRouting.isSpeakerOn());
    }

    final void updateMicToggle() {
        // With no current call, the mic toggle defaults to selected.
        boolean isEnabled = true;
        SipCall call = this.currentCall;
        if (call != null) {
            isEnabled = this.audioRouting.isLineActive(call.getQuality());
        }
        this.operationButtons.micToggle.setSelected(isEnabled);
    }

    private void updateMainButtons(SipCall call) {
        // A call that is neither muted nor video shows end and accept, plus accept-video only
        // while ringing or transferring. Any other call shows the end button alone.
        if (!call.isMuted() && !call.isVideo()) {
            mainButtons.endCallButton.setVisibility(View.VISIBLE);
            this.mainButtons.acceptCallButton.setVisibility(View.VISIBLE);
            if (call.isRinging() || call.isTransferring()) {
                this.mainButtons.acceptVideoButton.setVisibility(View.VISIBLE);
            } else {
                this.mainButtons.acceptVideoButton.setVisibility(View.GONE);
            }
        } else {
            mainButtons.endCallButton.setVisibility(View.VISIBLE);
            this.mainButtons.acceptCallButton.setVisibility(View.GONE);
            this.mainButtons.acceptVideoButton.setVisibility(View.GONE);
        }
    }

    private boolean isVideoVisible() {
        return this.videoContent.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void deactivate() {
        // Only acts when active. The background goes INVISIBLE rather than GONE, and activities
        // started for result with codes 98 and 99 are closed.
        if (active) {
            Log.debug();
            super.deactivate();
            this.setPanelsVisible(false);
            this.setBackgroundVisible(false);
            this.finishCallActivities();
        }
    }

    @Override
    public final void onCallUpdated() {
        // Stops quality monitoring and shuts down the avatar loader before the superclass handles
        // the update; refreshLayout starts monitoring again on the next redraw.
        if (this.callQuality != null) {
            this.callQuality.stopMonitoring();
        }
        contactsCache.shutdown();
        this.finishCallActivities();
        super.onCallUpdated();
    }

    private void finishCallActivities() {
        // finishActivity closes an activity this activity started for result with that request
        // code; 99 is also the code whose result handleActivityResult turns into a transfer.
        activity.finishActivity(98);
        activity.finishActivity(99);
    }

    final void setPanelsVisible(boolean visible) {
        // Does nothing until activate has looked up the views, so callers may reach it before the
        // first activation.
        if (this.viewsInitialized) {
            Log.trace();
            int visibility = visible ? View.VISIBLE : View.GONE;
            topCallsList.setVisibility(visibility);
            this.avatarView.setVisibility(visibility);
            this.avatarContainer.setVisibility(visibility);
            this.infoPanel.setVisibility(visibility);
            this.operationButtons.panel.setVisibility(visibility);
            this.mainButtons.panel.setVisibility(visibility);
            this.bottomButtons.panel.setVisibility(visibility);

        }
    }

    private void setBackgroundVisible(boolean visible) {
        if (this.viewsInitialized) {
            Log.trace();
            // INVISIBLE, not GONE, so the background keeps its layout space when hidden.
            backgroundView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final void setCalls(SipCall[] calls_, SipCall active_) {
        // Computed before activeCall is overwritten. It is true when there was no previous active
        // call or the old one is not equal to active_; switching from call A to call B, for
        // example, closes the open activities below.
        boolean activeCallChanged = (activeCall == null) || !activeCall.equals(active_);
        this.activeCall = active_;
        super.setCalls(calls_, active_);
        // Redraws only while active; otherwise the new calls are just stored.
        if (active) {
            String.format("ContentViewActiveCall onCallsUpdated \ncalls:%s \nactive:%s", Arrays.toString(calls_), active_);
            Log.debug();
            this.updateCallDisplay();
            if (activeCallChanged) {
                this.finishCallActivities();
            }
            this.refreshLayout(false);
        }
        // With exactly one call that is established and has getState() above 0, ActiveCallRunnable
        // is posted on hideHandler to run 2000 ms later. This check runs even while inactive, and
        // calls_ must be non-null.
        if ((calls_.length == 1) && this.activeCall != null && this.activeCall.isEstablished()
                && this.activeCall.getState() > 0) {
            hideHandler.postDelayed(new ActiveCallRunnable(this), 2000);
        }
    }

    private void updateCallDisplay() {
        // Nothing is redrawn when there is no current call.
        SipCall call = this.currentCall;
        if (call != null) {
            // The adapter reads these two fields when notifyDataSetChanged redraws it, so they are
            // set first.
            this.topCallsAdapter.calls = calls;
            this.topCallsAdapter.activeCall = call;
            this.topCallsAdapter.notifyDataSetChanged();

            // The video surface gets the call only when hasVideo holds, otherwise null.
            SipCall videoCall = this.hasVideo() ? call : null;
            this.videoContent.setCall(videoCall);

            // Listeners are rebuilt on each redraw so each one captures the current call. The
            // views used further down are dereferenced without this check, so this method needs
            // activate to have run.
            if (this.viewsInitialized) {
                mainButtons.endCallButton.setOnClickListener(new CallActionClickListener(this, call));
                mainButtons.acceptCallButton.setOnClickListener(new HoldCallClickListener(this, call));
                mainButtons.acceptVideoButton.setOnClickListener(new UnholdCallClickListener(this, call));
                screenLockPanel.screenLock.setScreenLockListener(new CallActionCallback(this, call));
                boolean lockVideoEnabled = call.isTransferring();
                Log.trace();
                this.screenLockPanel.screenLock.setVideoEnabled(lockVideoEnabled);
                this.operationButtons.speakerToggle.setOnClickListener(new MuteToggleClickListener(this));
                this.operationButtons.micToggle.setOnClickListener(new CallSelectClickListener(this));
                this.operationButtons.holdToggle.setOnClickListener(new CallHoldClickListener(this));
                this.bottomButtons.chatButton.setOnClickListener(new ChatClickListener(this));
                this.bottomButtons.attachmentButton.setOnClickListener(new MessageClickListener(this));
                this.operationButtons.videoToggle.setOnClickListener(new VideoEnableListener(this));
                this.bottomButtons.moreButton.setOnClickListener(new DialpadToggleClickListener(this));
                this.moreButtons.addCallButton.setOnClickListener(new AddCallClickListener(this));
                this.moreButtons.transferButton.setOnClickListener(new TransferCallClickListener(this));
                this.moreButtons.switchCameraButton.setOnClickListener(new DismissClickListener(this));
                this.bottomButtons.dialpadButton.setOnClickListener(new ShowPanelClickListener(this));
            }

            // Local calls show the conference label. Other calls show the URI display name passed
            // through getContactName, or null text when there is no display name.
            if (call.isLocal()) {
                this.uriText.setText(R.string.call_state_conference);
            } else {
                Uri uri = call.getUri2();
                String displayName = uri.displayName;
                if (displayName != null) {
                    displayName = VippieApplication.getContactName(displayName);
                }
                this.uriText.setText(displayName);
            }
            new StringBuilder("ContentViewActiveCall updating avatar for call: ").append(call);
            Log.trace();
            if (call != null) {
                AvatarBinder avatarBinder = AvatarBinderFactory.create();
                if (call.isLocal()) {
                    avatarBinder.showDefault(avatarView);
                } else {
                    // Avatar lookup failures are logged and swallowed so the timer and buttons
                    // below still update.
                    try {
                        String number = call.getUri2().displayName;
                        contactsCache.load(number, new SameNumberFilter(this, number), avatarView, activity, this.hideHandler);
                    } catch (Exception e) {
                        new StringBuilder("ContentViewActiveCall error loading avatar: ").append(e);
                        Log.warn();
                    }
                }
            }
            Chronometer timer = this.durationTimer;
            // Chronometer counts on the elapsedRealtime clock, so getDuration() is taken as a
            // wall-clock millisecond value and shifted by offset. With now 1,000,000,
            // elapsedRealtime 50,000 and getDuration() 940,000, offset is 950,000 and base is
            // -10,000, so the timer shows 60 seconds.
            if (call.isMuted()) {
                timer.stop();
                long now = Calendar.getInstance().getTimeInMillis();
                long offset = now - SystemClock.elapsedRealtime();
                long base = call.getDuration();
                timer.setBase(base - offset);
                timer.start();
            } else {
                timer.stop();
                // Without isMuted, the timer is stopped and shows a label chosen by getId(): 1
                // incoming, 2 dialing, 3 incoming or outgoing by isVideoEnabled, and 5 failed when
                // getState() is positive, disconnected otherwise. Any other id only logs a warning
                // and keeps the previous text.
                switch (call.getId()) {
                    case 1:
                        timer.setText(R.string.call_state_incoming);
                        break;
                    case 5:
                        if (call.getState() > 0) {
                            timer.setText(R.string.call_state_failed);
                        } else {
                            timer.setText(R.string.call_state_disconnected);
                        }
                        break;
                    case 2:
                        timer.setText(R.string.call_state_dialing);
                        break;
                    case 3:
                        if (call.isVideoEnabled()) {
                            timer.setText(R.string.call_state_incoming);
                        } else {
                            timer.setText(R.string.call_state_outgoing);
                        }
                        break;
                    default:
                        new StringBuilder("ContentViewActiveCall updateCallStatus: unsupported status: ").append(call);
                        Log.warn();
                }
            }
            this.updateSpeakerToggle();
            this.updateMicToggle();
            // The hold toggle shows isIncoming as its selection and is usable only when isMuted.
            this.operationButtons.holdToggle.setSelected(this.currentCall.isIncoming());
            this.operationButtons.holdToggle.setEnabled(this.currentCall.isMuted());

            // Chat and attachment are available only for non-local calls that report isMuted.
            if (!call.isLocal() && call.isMuted()) {
                this.bottomButtons.chatButton.setEnabled(true);
            } else {
                this.bottomButtons.chatButton.setEnabled(false);
            }

            if (!call.isLocal() && call.isMuted()) {
                this.bottomButtons.attachmentButton.setEnabled(true);
            } else {
                this.bottomButtons.attachmentButton.setEnabled(false);
            }

            // Enabled only for a non-local, non-internal call that isMuted; a local conference
            // call, for example, gives false whatever its other flags.
            boolean videoEnabled = !call.isLocal() && !InternalCallChecker.isInternal(call);
            videoEnabled = videoEnabled & call.isMuted();
            this.operationButtons.videoToggle.setEnabled(videoEnabled);
            this.operationButtons.videoToggle.setSelected(call.isRinging());

            // When the more button is disabled, the more panel is also closed so it cannot stay
            // open without a way back.
            boolean transferEnabled = call.isMuted();
            this.bottomButtons.moreButton.setEnabled(transferEnabled);
            if (!transferEnabled) {
                this.setMoreButtonsVisible(false);
            }
            boolean dialpadVisible = call.isMuted();
            this.bottomButtons.dialpadButton.setEnabled(dialpadVisible);

            // These two user values override the settings above: attachment, more and chat are
            // disabled, the more panel is closed and the video toggle hidden. uri.user must be
            // non-null here.
            Uri uri = call.getUri2();
            if (uri.user.equals("750") || uri.user.startsWith("950msg")) {
                Log.debug();
                this.bottomButtons.attachmentButton.setEnabled(false);
                this.operationButtons.videoToggle.setVisibility(View.INVISIBLE);
                this.bottomButtons.moreButton.setEnabled(false);
                this.setMoreButtonsVisible(false);
                this.bottomButtons.chatButton.setEnabled(false);
            }
            // Main buttons are set on every redraw; refreshLayout, which runs after this in both
            // activate and setCalls, may still hide the accept buttons.
            this.updateMainButtons(call);
            SipCall currentCall = this.currentCall;
            // Transfer needs a current call that is non-local and isMuted; with no current call it
            // is disabled.
            boolean transferVisible = currentCall != null ? !currentCall.isLocal() && currentCall.isMuted() : false;

            this.moreButtons.transferButton.setEnabled(transferVisible);
            // Add call is hidden while the current call is ringing or once two or more calls
            // exist; calls.length 2, for example, hides it.
            if ((this.currentCall != null && this.currentCall.isRinging()) || this.calls.length > 1) {
                this.moreButtons.addCallButton.setVisibility(View.GONE);
            } else {
                this.moreButtons.addCallButton.setVisibility(View.VISIBLE);
            }
            // Camera switching is offered only for a ringing current call when the video content's
            // routing reports it available.
            if (this.currentCall != null && this.currentCall.isRinging() && videoContent.audioRouting.isCameraSwitchAvailable2()) {
                moreButtons.switchCameraButton.setVisibility(View.VISIBLE);
                moreButtons.switchCameraButton.setEnabled(true);
            } else {
                moreButtons.switchCameraButton.setVisibility(View.GONE);
                moreButtons.switchCameraButton.setEnabled(false);
            }

            // Re-enabled first because the last branch below disables it, and a later redraw that
            // allows a conference must undo that.
            this.moreButtons.conferenceButton.setEnabled(true);
            // A local call puts the end-conference listener on a hidden, selected button.
            // Otherwise the button appears with the make-conference listener only when
            // canConference holds.
            if (this.currentCall != null && this.currentCall.isLocal()) {
                this.moreButtons.conferenceButton.setVisibility(View.GONE);
                this.moreButtons.conferenceButton.setSelected(true);
                this.moreButtons.conferenceButton.setOnClickListener(new EndConferenceClickListener(this));
            } else {
                if (this.canConference()) {
                    this.moreButtons.conferenceButton.setVisibility(View.VISIBLE);
                    this.moreButtons.conferenceButton.setSelected(false);
                    this.moreButtons.conferenceButton.setOnClickListener(new MakeConferenceClickListener(this));
                } else {
                    this.moreButtons.conferenceButton.setVisibility(View.GONE);
                    this.moreButtons.conferenceButton.setEnabled(false);
                }
            }
        }

    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 99 acts: the "uri" extra is read as a SipUri and the
        // current call is transferred to it. A missing uri is ignored, and any exception,
        // including one from a null data Intent, is logged.
        super.handleActivityResult(requestCode, resultCode, data);
        new StringBuilder("ContentViewActiveCall onActivityResult:").append(data);
        Log.debug();
        if (resultCode == Activity.RESULT_OK) {
            SipUri sipUri;
            switch (requestCode) {
                case 99:
                    try {
                        sipUri = (SipUri) data.getParcelableExtra("uri");
                        new StringBuilder("ContentViewActiveCall transferring call to uri: ").append(sipUri);
                        Log.debug();
                        if (sipUri != null) {
                            this.callService.transferCall(this.currentCall, sipUri);
                        }
                    } catch (Exception e) {
                        new StringBuilder("ContentViewActiveCall error transferring call").append(e);
                        Log.error();
                    }
                    break;
            }
        }
    }

    final void setMoreButtonsVisible(boolean visible) {
        // Hiding uses GONE, so the closed panel takes no layout space.
        if (visible) {
            this.moreButtons.panel.setVisibility(View.VISIBLE);
        } else {
            this.moreButtons.panel.setVisibility(View.GONE);
        }
    }

    /**
     * Allows a conference when at least two calls report isMuted and none is ringing or
     * video-active. Two muted audio calls give true; adding one ringing call makes videoCount 1
     * and gives false. An empty array gives false.
     */
    private boolean canConference() {
        int mutedCount = 0;
        int videoCount = 0;
        for (SipCall call : calls) {
            if (call.isMuted()) {
                mutedCount++;
            }
            if (call.isRinging() || call.isVideoActive()) {
                videoCount++;
            }
        }
        boolean mutedCalls = mutedCount >= 2;
        boolean videoCalls = videoCount == 0;
        return mutedCalls && videoCalls;
    }

    /**
     * Reads the dialpad view, so it is only valid after activate.
     */
    final boolean isDialpadVisible() {
        return this.dialpad.getVisibility() == View.VISIBLE;
    }

    public final void hideDialpad(boolean withAnimation) {
        // Vibration and sound are turned off before hiding; toggleDialpad restores them from the
        // settings on the next show.
        if (isDialpadVisible()) {
            this.dialpad.setVibration(false);
            this.dialpad.setSounds(false);
            if (withAnimation) {
                Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.dialpad_animation);
                this.dialpad.startAnimation(anim);
            }
            this.dialpad.setVisibility(View.GONE);
            // While video is showing, hideHandler.hideAfter is scheduled for 3000 ms once the
            // dialpad is gone.
            if (this.isVideoVisible()) {
                Log.debug();
                hideHandler.hideAfter(TimeUnit.SECONDS.toMillis(3));
            }
        }
    }

    /**
     * Passes the call to callService.acceptCall; exceptions are logged as warnings and not
     * rethrown.
     */
    static void endActiveCall(ContentViewActiveCall owner, SipCall call) {
        try {
            owner.callService.acceptCall(call);
        } catch (Exception e) {
            new StringBuilder("ContentViewActiveCall error ending active call: ").append(e);
            Log.warn();
        }
    }

    /**
     * Passes the call and the video flag to callService.setCallHold; exceptions are logged and not
     * rethrown.
     */
    static void acceptActiveCall(ContentViewActiveCall owner, SipCall call, boolean video) {
        try {
            owner.callService.setCallHold(call, video);
        } catch (Exception e) {
            String.format("ContentViewActiveCall error accepting active call (video:%b) - e:%s", Boolean.valueOf(video), e);
            Log.error();
        }
    }

}
