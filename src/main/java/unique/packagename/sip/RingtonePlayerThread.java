/*
 * Plays a looping ringtone and a repeating vibration pattern on its own thread until stopLooping
 * is called. SipAudioManager creates one instance for ringing, with a URI, and one for vibration
 * only, with a null URI, for which startPlayer does nothing. Each 100 ms the loop reads the ringer
 * mode from the owner's AudioManager, uses its Vibrator unless the phone is silent, and starts the
 * player again when the mode turns to normal. The player it owns is released when looping ends.
 */
package unique.packagename.sip;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

final class RingtonePlayerThread extends Thread {
	final SipAudioManager audio;

	/**
	 * Volatile so stopLooping, called from another thread, is seen at the next loop check, within
	 * about 100 ms.
	 */
	private volatile boolean looping = false;
	private Uri ringUri = null;
	private boolean vibrateEnabled = false;

	private MediaPlayer player = null;

	public RingtonePlayerThread(SipAudioManager owner, Uri uri) {
		super();
		this.audio = owner;
		this.ringUri = uri;
		this.vibrateEnabled = true;
	}

	/**
	 * Only clears the flag; the thread finishes its current 100 ms sleep and then leaves both
	 * loops.
	 */
	public final synchronized void stopLooping() {
		looping = false;
	}

	@Override
	public final synchronized void start() {
		// Set before the thread starts, so run sees true; a thread whose run finds the flag false
		// does nothing at all.
		looping = true;
		super.start();
	}

	@Override
	public final void run() {

		if (looping) {

			// Taken before the first startPlayer, so only a later change of ringer mode restarts
			// playback.
			int prevRinger = audio.audioManager.getRingerMode();

			startPlayer();

			// An IllegalStateException from the inner loop is logged and the inner loop is entered
			// again, with the vibration count reset.
			while (looping) {

				// Counts 100 ms ticks: tick 0 and tick 6 each give a 300 ms buzz, and tick 18
				// resets to -1, so the pattern is two buzzes 600 ms apart, repeated every 19
				// ticks, about 1.9 s.
				int vibrateCyclesCount = -1;

				try {
					while (looping) {

						int currRinger = audio.audioManager.getRingerMode();

						try {
							Thread.sleep(100);
							if (vibrateEnabled && currRinger != AudioManager.RINGER_MODE_SILENT) {
								vibrateCyclesCount++;
								if (vibrateCyclesCount == 0) {
									audio.vibrator.vibrate(300);
								} else if (vibrateCyclesCount == 6) {
									audio.vibrator.vibrate(300);
								} else if (vibrateCyclesCount == 18) {
									vibrateCyclesCount = -1;
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// A change to normal mode calls startPlayer, which does nothing while a
						// player exists, so it only retries when an earlier start failed or never
						// ran; other mode changes are only recorded.
						if (prevRinger != currRinger) {
							switch (currRinger) {
							case AudioManager.RINGER_MODE_NORMAL: {
								startPlayer();
								break;
							}
							default:
								break;
							}
							prevRinger = currRinger;
						}
					}
				} catch (IllegalStateException e) {
					Log.info(e);
				}
			}
			// Runs after stopLooping; the vibration-only thread has no player, so nothing is
			// released there.
			if (player != null) {
				player.release();
				player = null;
			}
		}
	}

	/**
	 * Creates a player only when there is a URI and none is playing yet; the stream is the
	 * voice-call stream if the setting asks for it, otherwise the ring stream.
	 */
	private void startPlayer() {

		// do we have ringing ?
		if (ringUri != null) {
			// player already started?
			if (player == null) {

				boolean voiceStream = VippieApplication.getSettings().isRingtoneOnVoiceStream();

				int stream = AudioManager.STREAM_RING;

				if (voiceStream) {
					stream = AudioManager.STREAM_VOICE_CALL;
				}

				// startMediaPlayer returns null on failure, which leaves this field null and lets
				// a later startPlayer try again.
				player = audio.startMediaPlayer(ringUri, stream);
			}
		}
	}
}
