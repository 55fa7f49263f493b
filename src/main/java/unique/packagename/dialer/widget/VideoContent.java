/*
 * Video call panel. It inflates calling_video_view, and once inflation finishes it finds the
 * remote VideoView, the local CameraPreview and the waiting views, then registers the preview with
 * the routing object from the application's SIP service. setVisibility turns remote rendering and
 * the preview on or off together, showing a waiting spinner while frames are awaited. Frame events
 * travel from the VideoView through VideoCallListener to uiHandler2. onLayout fills the panel with
 * the remote video and insets the preview near the top-left corner. Detaching releases the video
 * and unregisters both views from routing.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.AudioRouting;
import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

public class VideoContent extends CallContent {
	
	private SipCall call;
	
	private CameraPreview cameraPreview;

	private VideoView videoView;
	private LinearLayout touchInterceptor;
	private ProgressBar waitingSpinner;
	private TextView waitingText;
	
	public AudioRouting audioRouting;
	private VideoCallListener videoListener = new VideoCallListener(this);

	private Rect previewRect = new Rect();
	
	public VideoContent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VideoContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoContent(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// In the layout editor, child lookup and SIP registration are skipped, so these fields
		// stay null.
		if (!isInEditMode()) {
			videoView = (VideoView) findViewById(R.id.calling_video_view);
			videoView.setListener(videoListener);
			cameraPreview = (CameraPreview) findViewById(R.id.calling_camera_view);
			touchInterceptor = (LinearLayout) findViewById(R.id.calling_video_touch_interceptor);
			waitingSpinner = (ProgressBar) findViewById(R.id.calling_video_waiting_spinner);
			waitingText = (TextView) findViewById(R.id.calling_video_waiting_textView);

			audioRouting = VippieApplication.getSipService().getChatHandler();
			audioRouting.setCameraPreview2(cameraPreview);
		}
	}

	/**
	 * This has no effect until onFinishInflate has found the touch interceptor.
	 */
	public void setListener(OnClickListener onClickListener) {
		if (touchInterceptor != null) {
			touchInterceptor.setOnClickListener(onClickListener);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		Log.info();

		videoView.layout(0, 0, right - left, bottom - top);
		
		// The inset is one fortieth of right and one fiftieth of bottom. For example, right 1080,
		// bottom 1920 and a preview measured 320 by 240 give the rect 27, 38, 267, 358.
		int width = cameraPreview.getMeasuredWidth();
		int height = cameraPreview.getMeasuredHeight();

		// the preview is placed with its width and height swapped
		previewRect.set((right / 40), (bottom / 50), height + (right / 40), width + (bottom / 50));
		cameraPreview.layout(previewRect.left, previewRect.top, previewRect.right, previewRect.bottom);

		videoView.layout(0, 0, right - left, bottom - top);
	}
	
	@Override
	public void setVisibility(int visibility) {
		boolean shown = visibility == View.VISIBLE;
		
		if (shown) {
			// The media-overlay Z order puts the preview surface above the video surface.
			cameraPreview.setZOrderMediaOverlay(true);
			cameraPreview.setVisibility(View.VISIBLE);
			audioRouting.setVideoRenderListener2(videoView);
			// Arms the VideoView so that its next frame reports onFrameResumed.
			videoView.waitingFlag = true;
			videoView.setVisibility(View.VISIBLE);
			showWaiting();
		}
		else {
			cameraPreview.setVisibility(View.GONE);
			// Rendering is detached from routing before the view is released.
			audioRouting.setVideoRenderListener2(null);
			videoView.release();
			videoView.setVisibility(View.GONE);
			hideWaiting();
		}
		
		super.setVisibility(visibility);
	}
	
	@Override
	protected int getContentLayout() {
		return R.layout.calling_video_view;
	}

	@Override
	public void setCall(SipCall call) {
		this.call = call;
	}

	final void showWaiting() {
		waitingSpinner.setVisibility(View.VISIBLE);
		waitingText.setVisibility(View.VISIBLE);
	}
	
	final void hideWaiting() {
		waitingSpinner.setVisibility(View.GONE);
		waitingText.setVisibility(View.GONE);
	}
	
    /**
     * Created during field initialization, so it uses the looper of the constructing thread.
     */
    Handler uiHandler2 = new VideoContentHandler(this);
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		this.call = null;
		
		if (cameraPreview != null) {
			cameraPreview = null;
		}
		if (videoView != null) {
			videoView.release();
			videoView = null;
		}
		videoListener = null;
		if (touchInterceptor != null) {
			touchInterceptor.setOnClickListener(null);
			touchInterceptor = null;
		}
		audioRouting.setVideoRenderListener2(null);
		audioRouting.setCameraPreview2(null);
		audioRouting = null;
	}
}
