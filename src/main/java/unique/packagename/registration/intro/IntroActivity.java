/*
 * Hosts the intro pager and ends the intro. onCreate connects a ViewPager to IntroPagerAdapter and
 * sends its touches through a GestureDetector to SwipeGestureListener, which reads the thresholds,
 * pager, adapter and handler kept here. completeIntro is reached from back press, the slide skip
 * buttons and a fling past the last page; it records that the intro was seen and opens Main.
 */
package unique.packagename.registration.intro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;

import com.rcs.tamaapp.R;

import unique.packagename.Main;
import unique.packagename.VippieApplication;
import unique.packagename.VippieFragmentActivity;
import unique.packagename.settings.PreferenceStore;

public class IntroActivity extends VippieFragmentActivity {

    /**
     * The thresholds are compared with raw MotionEvent coordinates in pixels and with fling
     * velocity in pixels per second.
     */
    final int minSwipeDistance = 120;
    final int maxSwipeVertical = 250;
    final int minSwipeVelocity = 200;

    /**
     * Used to delay the intro's finish after the last-page fling.
     */
    Handler h = new Handler();

    public ViewPager vp;
    public IntroPagerAdapter tpa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_main);

        vp = (ViewPager) findViewById(R.id.viewpager);
        tpa = new IntroPagerAdapter(this, getSupportFragmentManager());
        vp.setAdapter(tpa);

        final GestureDetector g = new GestureDetector(this, new SwipeGestureListener(this));
        vp.setOnTouchListener(new IntroTouchListener(this, g));
    }

    @Override
    public void onBackPressed() {
        // Back does not step through pages; it ends the intro right away.
        completeIntro();
    }

    public final void completeIntro() {
        PreferenceStore settings = VippieApplication.getSettings().getPreferences();
        settings.setting("was_intro").setValue(true);
        // Saving stores the was_intro flag set just above.
        settings.save();

        final Intent i = new Intent(this, Main.class);
        startActivity(i);

        // Finishing removes this activity, so back from Main does not return to the intro.
        finish();
    }
}
