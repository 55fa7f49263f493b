/*
 * Releases a media player when it reports playback completion, handing it to
 * SipAudioManager.releaseMediaPlayer; the owning manager is stored but not consulted here.
 */
package unique.packagename.sip;

import android.media.MediaPlayer;

import com.jalvatra.util.Log;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final SipAudioManager audio;

	PlaybackCompletionListener(SipAudioManager owner) {
		this.audio = owner;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {

		Log.debug();

		SipAudioManager.releaseMediaPlayer(mp);
	}
}
