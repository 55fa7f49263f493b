/*
 * Initializes the application, shows the splash layout and schedules message 0 on SplashHandler
 * after 3000 ms; a touch-down cancels that message and goes to Main at once.
 */
package unique.packagename.dialer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import unique.packagename.Main;
import unique.packagename.VippieApplication;
import unique.packagename.features.splash.SplashLayout;

public class SplashActivity extends Activity
{
	private Handler handler = new SplashHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		VippieApplication.initialize();

		setContentView(SplashLayout.createLayout());

		handler.sendEmptyMessageDelayed(0, 3000L);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			handler.removeMessages(0);
			goToMain();
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Synchronized and guarded by isFinishing, so once Main has been started and finish called,
	 * further calls do nothing.
	 */
	final synchronized void goToMain()
	{
		if (!isFinishing())
		{
			Intent intent = new Intent(this, Main.class);
			startActivity(intent);

			finish();
		}
	}

}
