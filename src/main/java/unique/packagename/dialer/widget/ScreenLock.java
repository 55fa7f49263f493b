/*
 * Incoming-call lock view with three drag handles, to answer, answer with video or reject. On
 * ACTION_DOWN, onTouch picks the DragController matching the touched handle as the active slider
 * and shows only that handle with its animated arrows. Every later MOVE, UP and CANCEL goes to
 * that slider, and UP and CANCEL then restore the idle screen. Slider centering is queued through
 * post as a ScreenLockMeasureTask, and clampSliderPosition keeps a slider's margin inside
 * sliderWidth and reports its position in percent.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import unique.packagename.widget.DragController;
import unique.packagename.widget.DragListener;

public class ScreenLock extends RelativeLayout implements View.OnTouchListener {

    private TextView statusText;
    ImageView acceptCallButton, acceptVideoButton, rejectButton;
    private ImageView arrowLeft, arrowRight;
    /**
     * None of the three sliders is assigned in this class; every use checks for null, so a touch
     * before they exist only changes what is shown.
     */
    DragController acceptCallSlider;
    DragController acceptVideoSlider;
    DragController rejectSlider;
    /**
     * Set on each ACTION_DOWN by which handle was touched and never cleared, so MOVE, UP and
     * CANCEL reach the slider of the latest press.
     */
    private DragController activeSlider;
    boolean videoEnabled = true;
    /**
     * Track width in pixels that clampSliderPosition measures positions against; it starts at 0.
     */
    int sliderWidth = 0;

    /**
     * Each listener is built with this view; setScreenLockListener replaces the default callbacks.
     */
    DragListener acceptCallTouchListener = new RightSwipeListener(this);
    DragListener acceptVideoTouchListener = new EdgeSwipeListener(this);
    DragListener rejectTouchListener = new LeftSwipeListener(this);
    LockCallbacks screenLockListener = new DefaultLockCallbacks(this);

    public ScreenLock(Context context) {
        super(context);
        initViews();
    }

    public ScreenLock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ScreenLock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflated into this layout first, so the lookups below find the new children.
        LayoutInflater.from(getContext()).inflate(R.layout.new_calling_screenlock, this);
        statusText = (TextView) findViewById(R.id.screen_lock_text);

        acceptCallButton = (ImageView) findViewById(R.id.active_main_accept_call);
        acceptVideoButton = (ImageView) findViewById(R.id.active_main_accept_video);
        rejectButton = (ImageView) findViewById(R.id.active_main_call_end);
        arrowLeft = (ImageView) findViewById(R.id.arrow_left);
        arrowRight = (ImageView) findViewById(R.id.arrow_right);

        acceptCallButton.setOnTouchListener(this);
        acceptVideoButton.setOnTouchListener(this);
        rejectButton.setOnTouchListener(this);

        if (!isInEditMode()) {
            // Centering is skipped in the layout editor, which gets the inflated views only.
            centerSliders();
        }
    }

    private void centerSliders() {
        int margin = (int) getResources().getDimension(R.dimen.contact_info_button_margin_right);
        // post queues the task on the UI thread instead of running it inside the constructor; the
        // margin is read from resources first.
        post(new ScreenLockMeasureTask(this, margin));
    }

    public void setScreenLockListener(LockCallbacks screenLockListener) {
        this.screenLockListener = screenLockListener;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        Log.debug();
        this.videoEnabled = videoEnabled;
        // Resetting applies the new flag to the video handle at once and queues another centering.
        resetState();
    }

    /**
     * Each call posts one more ScreenLockMeasureTask.
     */
    public final void resetState() {
        showIdleState();
        centerSliders();
    }

    @Override
    public boolean onTouch(View targetView, MotionEvent event) {
        int action = event.getAction();
        // DOWN, MOVE, UP and CANCEL are handled. Other actions change nothing.
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Each branch forwards DOWN before changing the view, then shows only the touched
            // handle: right arrow for answer, left for reject, both for video.
            switch (targetView.getId()) {
            case R.id.active_main_accept_call:
                activeSlider = acceptCallSlider;
                if (activeSlider != null) {
                    activeSlider.onTouchEvent(event);
                }
                statusText.setText(R.string.screen_lock_slide_answer);
                acceptCallButton.setVisibility(View.VISIBLE);
                acceptVideoButton.setVisibility(View.GONE);
                rejectButton.setVisibility(View.GONE);
                arrowRight.setImageResource(R.drawable.lock_answer);
                arrowRight.setVisibility(View.VISIBLE);
                arrowLeft.setVisibility(View.GONE);
                arrowRight.startAnimation(createSlideAnimation(true));
                break;
            case R.id.active_main_accept_video:
                activeSlider = acceptVideoSlider;
                if (activeSlider != null) {
                    activeSlider.onTouchEvent(event);
                }
                statusText.setText(R.string.screen_lock_slide_answer);
                acceptCallButton.setVisibility(View.GONE);
                acceptVideoButton.setVisibility(View.VISIBLE);
                rejectButton.setVisibility(View.GONE);
                arrowRight.setImageResource(R.drawable.lock_video_right);
                arrowRight.setVisibility(View.VISIBLE);
                arrowLeft.setImageResource(R.drawable.lock_video_left);
                arrowLeft.setVisibility(View.VISIBLE);
                arrowRight.startAnimation(createSlideAnimation(true));
                arrowLeft.startAnimation(createSlideAnimation(false));
                break;
            case R.id.active_main_call_end:
                activeSlider = rejectSlider;
                if (activeSlider != null) {
                    activeSlider.onTouchEvent(event);
                }
                statusText.setText(R.string.screen_lock_slide_reject);
                acceptCallButton.setVisibility(View.GONE);
                acceptVideoButton.setVisibility(View.GONE);
                rejectButton.setVisibility(View.VISIBLE);
                arrowLeft.setImageResource(R.drawable.lock_reject);
                arrowLeft.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.GONE);
                arrowLeft.startAnimation(createSlideAnimation(false));
                break;
            }
            break;
        case MotionEvent.ACTION_UP:
        // The slider sees UP or CANCEL before the idle state brings all handles back and stops the
        // arrows.
        case MotionEvent.ACTION_CANCEL:
            if (activeSlider != null) {
                activeSlider.onTouchEvent(event);
            }
            showIdleState();
            break;
        case MotionEvent.ACTION_MOVE:
            if (activeSlider != null) {
                activeSlider.onTouchEvent(event);
            }
            break;
        }
        return true;
    }

    /**
     * The video handle follows videoEnabled; clearAnimation comes before hiding since the arrow
     * animations repeat without end.
     */
    final void showIdleState() {
        statusText.setText(R.string.screen_lock_slide_to_answer_or_reject);
        acceptCallButton.setVisibility(View.VISIBLE);
        if (videoEnabled) {
            acceptVideoButton.setVisibility(View.VISIBLE);
        } else {
            acceptVideoButton.setVisibility(View.GONE);
        }
        rejectButton.setVisibility(View.VISIBLE);
        arrowLeft.clearAnimation();
        arrowLeft.setVisibility(View.GONE);
        arrowRight.clearAnimation();
        arrowRight.setVisibility(View.GONE);
    }

    private static AnimationSet createSlideAnimation(boolean isRight) {
        // Each arrow fades from 0 to full opacity over 1.5 s while moving one own width right
        // (true) or left (false), then both restart forever; AnimationSet(false) lets each part
        // keep its own interpolator.
        AlphaAnimation alphaAnim = new AlphaAnimation(0.00f, 1.00f);
        alphaAnim.setRepeatMode(Animation.RESTART);
        alphaAnim.setRepeatCount(Animation.INFINITE);
        alphaAnim.setDuration(1500);
        TranslateAnimation tmpAnim;
        if (isRight) {
            tmpAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f);
        } else {
            tmpAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                    TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f);
        }
        tmpAnim.setRepeatMode(Animation.RESTART);
        tmpAnim.setRepeatCount(Animation.INFINITE);
        tmpAnim.setDuration(1500);
        tmpAnim.setFillAfter(true);
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(alphaAnim);
        animSet.addAnimation(tmpAnim);
        return animSet;
    }

    /**
     * Keeps the slider inside the track and tells whether its position, in percent
     * of the track, lies between the given bounds, both included.
     */
    static boolean clampSliderPosition(ScreenLock lock, LinearLayout.LayoutParams params, float fromPercent, float toPercent) {
        boolean inRange = false;
        // Left edge first, then right; e.g. sliderWidth 500 and width 100 give maxMargin 400, so a
        // margin of 450 becomes 400, which is 100%, and -10 becomes 0, which is 0%.
        if (params.leftMargin < 0) {
            params.leftMargin = 0;
        }
        int maxMargin = lock.sliderWidth - params.width;
        if (params.leftMargin > maxMargin) {
            params.leftMargin = maxMargin;
        }
        // If the slider is as wide as the track, maxMargin and the margin are both 0, position is
        // NaN and the result is false for any bounds.
        float position = params.leftMargin * 100.0f / maxMargin;
        // Both bounds are inclusive, so a slider clamped at either end of the track counts.
        return fromPercent <= position && position <= toPercent ? true : inRange;
    }
}
