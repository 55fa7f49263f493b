package unique.packagename.widget;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Button reporting press, release and long press to subclasses. onPress gives the key feedback:
 * its sound from getSoundPool() and a short vibration when a vibrator is set.
 */
public class Button extends android.widget.Button {

	private static Vibrator vibrator;
	/**
	 * Sound id from SoundPool.load; 0 for none.
	 */
	private int soundIndex;

	public Button(Context context) {
		super(context);
	}

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shared by all buttons; null turns vibration off.
	 */
	public static void setVibrator(Vibrator value) {
		vibrator = value;
	}

	public void setSoundIndex(int index) {
		soundIndex = index;
	}

	public SoundPool getSoundPool() {
		return null;
	}

	/**
	 * The key acts on the finger: press on down, release on up, before the click that the release
	 * posts, so the click's listeners see what the key did.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onPressStateChanged(true);
			break;
		case MotionEvent.ACTION_UP:
			onPressStateChanged(false);
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	public void onPressStateChanged(boolean pressed) {
		if (pressed) {
			onPress();
		} else {
			onRelease();
		}
	}

	public void onPress() {
		SoundPool pool = getSoundPool();
		if (pool != null && soundIndex != 0) {
			pool.play(soundIndex, 1.0F, 1.0F, 0, 0, 1.0F);
		}
		if (vibrator != null) {
			vibrator.vibrate(30L);
		}
	}

	public void onRelease() {
	}

	/**
	 * Called by ButtonPanel on a long click; true consumes it.
	 */
	public boolean onLongPress() {
		return false;
	}
}
