/*
 * Provides the SIP stack's audio services on Android: stream volume steps, speakerphone, call mute
 * through the bound SIP service, ringing, vibration, dial tone, hold music and message tones.
 * Ringing and vibration each run in a RingtonePlayerThread that this class creates and stops, and
 * that thread reads the AudioManager and Vibrator fields held here. Dial tone and hold music share
 * one looping MediaPlayer field, so only one of them plays at a time. Sound resources are
 * addressed by android.resource URIs built from the package name.
 */
package unique.packagename.sip;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipMediaHandler;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

/**
 * SIP audio services
 */
public final class SipAudioManager extends SipMediaHandler {

	protected Context context;
	protected AudioManager audioManager;

	/**
	 * Shared by dial tone and hold music; non-null means one of them is playing, and each start
	 * method does nothing in that state.
	 */
	protected MediaPlayer mediaPlayer;
	protected Vibrator vibrator;
	/**
	 * Non-null while ringing; stopRingtone sets it to null so the next startRingtone creates a
	 * fresh thread.
	 */
	protected RingtonePlayerThread ringtoneThread;
	protected RingtonePlayerThread vibrationThread;

	SipAudioManager(Context context) {
		this.context = context;
		this.audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);
		this.vibrator = (Vibrator) this.context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	public final void raiseVoiceVolume() {
		audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	@Override
	public final void lowerVoiceVolume() {
		audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
				AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	@Override
	public final void raiseRingerVolume() {
		audioManager.adjustStreamVolume(AudioManager.STREAM_RING,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	@Override
	public final void lowerRingerVolume() {
		audioManager.adjustStreamVolume(AudioManager.STREAM_RING,
				AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	@Override
	public final void startRingtone() {
		// A second call while ringing does nothing, so at most one ringing thread is kept here.
		if (ringtoneThread == null) {
			Uri uri = null;
			new StringBuilder("SipAudioManager: is default vippie ringtone enabled?: ")
					.append(VippieApplication.getSettings()
							.isDefaultRingtoneEnabled());
			Log.debug();
			// The bundled incoming-call sound is used when the default ringtone setting is on;
			// otherwise the URI comes from the settings, and a null URI gives a thread that only
			// vibrates.
			if (VippieApplication.getSettings().isDefaultRingtoneEnabled())
				uri = resourceUri(R.raw.incoming_call);
			else
				uri = VippieApplication.getSettings().getHelpUri();

			ringtoneThread = new RingtonePlayerThread(this, uri);
			ringtoneThread.start();
		}
	}

	@Override
	public final void stopRingtone() {
		if (ringtoneThread != null) {
			// The thread ends by itself within about 100 ms and releases its player; the reference
			// is dropped at once.
			ringtoneThread.stopLooping();
			ringtoneThread = null;
		}
	}

	@Override
	public synchronized final void startVibration() {

		// Synchronized with stopVibration, so two concurrent calls cannot start two vibration
		// threads.
		if (vibrationThread == null) {

			// A null URI means the thread never creates a player and only runs the vibration
			// pattern.
			vibrationThread = new RingtonePlayerThread(this, null);
			vibrationThread.start();
		}
	}

	@Override
	public synchronized final void stopVibration() {

		if (vibrationThread != null) {
			vibrationThread.stopLooping();
			vibrationThread = null;
		}
	}

	@Override
	public synchronized final void startDialTone() {
		Log.debug();
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);

			float vol = 0.8f;

			try {
				// The data source and prepare errors are logged; the looping and start calls below
				// run in either case.
				mediaPlayer.setDataSource(context, resourceUri(R.raw.dialing));
				mediaPlayer.prepare();
				mediaPlayer.setVolume(vol, vol);
			} catch (Exception e) {
				Log.info(e);
			}

			mediaPlayer.setLooping(true);

			mediaPlayer.start();
		}
	}

	private Uri resourceUri(int id) {

		return Uri.parse(String.format("android.resource://%s/%d",
				context.getPackageName(), id));
	}

	@Override
	public synchronized final void stopDialTone() {
		Log.debug();
		if (mediaPlayer != null) {
			// Any exception from stop or release is ignored; if stop throws, release is not
			// reached and the field keeps its player.
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (Exception e) {

			}
		}
	}

	@Override
	public final void startHoldMusic() {

		// Does nothing while the dial tone holds the shared player, so stopDialTone or
		// stopHoldMusic must run first.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);

			float vol = 0.8f;

			try {
				mediaPlayer.setDataSource(context, resourceUri(R.raw.onhold));
				mediaPlayer.prepare();
				mediaPlayer.setVolume(vol, vol);
				mediaPlayer.setLooping(true);
			} catch (Exception e) {
				Log.warn("Smth is wrong with start play music on hold", e);
			}

			mediaPlayer.start();
		}
	}

	@Override
	public final void stopHoldMusic() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (Exception e) {
				Log.warn("Smth is wrong with stop play music on hold", e);
			}
		}
	}

	@Override
	public final void playSmsRingtone() {

		// Looks up the vibrator and audio services again instead of using the fields; a null
		// vibrator skips only the buzz, not the sound.
		Context context = this.context;

		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);

		// vibrate if possible
		if (vibrator != null) {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);

			// Vibrates for 200 ms in normal and vibrate modes, but not when the ringer is silent.
			boolean vibrate = audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT;

			if (vibrate) {
				vibrator.vibrate(200);
			}
		}

		Uri uri = null;

		new StringBuilder("SipAudioManager: is default vippie sms ringtone enabled?: ")
				.append(VippieApplication.getSettings().isDefaultSmsRingtoneEnabled());
		Log.debug();
		// The bundled incoming-message sound is used when the default setting is on; otherwise a
		// URI from the settings, and a null URI plays nothing.
		if (VippieApplication.getSettings().isDefaultSmsRingtoneEnabled())
			uri = resourceUri(R.raw.incoming_sms);
		else
			uri = VippieApplication.getSettings().getLegalUri();

		Ringtone r = null;
		if (uri != null) {
			r = loadRingtone(uri);
		}

		if (r != null) {
			r.play();
		}
	}

	/**
	 * Falls back to the default notification sound when the given URI cannot be loaded as a
	 * ringtone; the result may still be null, and callers check it.
	 */
	private Ringtone loadRingtone(Uri uri) {

		Ringtone r = RingtoneManager.getRingtone(context, uri);

		if (r == null) {
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			r = RingtoneManager.getRingtone(context, uri);
		}

		return r;
	}

	@Override
	public final void playSentSmsTone() {
		Uri uri = resourceUri(R.raw.sent_sms);

		Ringtone r = null;

		if (uri != null) {
			r = loadRingtone(uri);
		}

		if (r != null) {
			r.play();
		}
	}

	/**
	 * Builds, prepares and starts a looping player for the URI on the given stream; on any
	 * exception the partly built player is released and null is returned.
	 */
	final MediaPlayer startMediaPlayer(Uri uri, int stream) {

		MediaPlayer mp = null;

		try {
			mp = new MediaPlayer();

			new StringBuilder("SipAudioManager playing with media player: ").append(uri);
			Log.debug();

			mp.setDataSource(context, uri);

			mp.setAudioStreamType(stream);

			mp.setLooping(true);

			// Releases the player if playback ends, through releaseMediaPlayer.
			mp.setOnCompletionListener(new PlaybackCompletionListener(this));

			mp.prepare();

			mp.start();

		} catch (Exception e) {
			Log.warn();
			releaseMediaPlayer(mp);
			mp = null;
		}

		return mp;
	}

	/**
	 * Null is ignored; stop and release each have their own try block, so a failing stop still
	 * lets release run.
	 */
	static void releaseMediaPlayer(MediaPlayer mp) {
		if (mp != null) {

			try {
				mp.stop();
			} catch (Exception e) {

				new StringBuilder("SipAudioManager error stoping media player: ").append(e);
				Log.warn();
			}

			try {
				mp.release();
			} catch (Exception e) {
				new StringBuilder("SipAudioManager error releasing media player: ").append(e);
				Log.warn();
			}

		}
	}

	@Override
	public final void setCallMute(int line, boolean enable) {

		try {
			// Mute is applied by the bound SIP service for the given line; any error, including
			// having no service, is only logged.
			SipManager.getService().setCallMute(line, enable);
		} catch (Exception e) {
			Log.info(e);
		}

	}

	@Override
	public final boolean isLineActive(int line) {
		boolean res = false;
		try {
			// Returns the line's mute status as reported by the service, and false when the call
			// throws.
			res = SipManager.getService().getCallMuteStatus(line);
		} catch (Exception e) {
		}

		return res;
	}

	@Override
	public final void setSpeakerOn(boolean enable) {
		audioManager.setSpeakerphoneOn(enable);
	}

	@Override
	public final boolean isSpeakerOn() {
		return audioManager.isSpeakerphoneOn();
	}

	@Override
	public final void onIdle() {
	}

	@Override
	public final void attach(SipAccount manager) {
		super.attach(manager);
	}

	@Override
	public final void detach() {
		super.detach();
	}
}
