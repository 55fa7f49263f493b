package stubs.sip;

import com.jalvatra.media.audio.backend.webrtc.AudioEngineWebRTC;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN, host only (Robolectric): replaces the static natives of the WebRTC audio engine
 * (libwebrtc_shared.so) behind com.jalvatra.media.audio.backend.webrtc.AudioEngineWebRTC
 * (robolectric.properties: shadows=stubs.sip.ShadowAudioEngineWebRTC, with
 * com.jalvatra.media.audio.backend.webrtc among the instrumentedPackages). Calls are those of
 * ShadowPJSIPWrapper; their media runs over the loopback, so a call that is up reports no loss.
 * The other natives of the engine (network type, video) are left as Robolectric's no-ops.
 */
@Implements(value = AudioEngineWebRTC.class, isInAndroidSdk = false)
public class ShadowAudioEngineWebRTC {

    private static final Map<Integer, Boolean> muted = new ConcurrentHashMap<>();
    private static volatile boolean loudspeaker;

    /** Statistics text of the call's audio, null when the call has no media up. */
    @Implementation
    public static String getCallInfoStatistics(int callId) {
        boolean[] media = ShadowPJSIPWrapper.mediaOf(callId);
        if (media == null || !media[0]) {
            return null;
        }
        return "Codec: PCMU/8000\nPacket loss: 0.0 %\nJitter: 1 ms\nRTT: 1 ms\nSRTP: " + (media[1] ? "on" : "off");
    }

    @Implementation
    public static void setCallMute(int callId, boolean mute) {
        muted.put(callId, mute);
    }

    @Implementation
    public static boolean getCallMuteStatus(int callId) {
        Boolean mute = muted.get(callId);
        return mute != null && mute;
    }

    @Implementation
    public static void setLoudspeakerStatus(boolean on) {
        loudspeaker = on;
    }

    /** Whether the app last switched the loudspeaker on. */
    public static boolean isLoudspeakerOn() {
        return loudspeaker;
    }

    @Resetter
    public static void reset() {
        muted.clear();
        loudspeaker = false;
    }
}
