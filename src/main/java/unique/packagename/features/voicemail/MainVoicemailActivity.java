package unique.packagename.features.voicemail;

import android.support.v4.app.Fragment;

import unique.packagename.FragmentContainerActivity;

/**
 * Screen hosting the voicemail list; the intent's "type" extra picks which messages it shows.
 */
public class MainVoicemailActivity extends FragmentContainerActivity {
	@Override
	public final Fragment createContentFragment() {
		return new VoicemailListFragment();
	}
}
