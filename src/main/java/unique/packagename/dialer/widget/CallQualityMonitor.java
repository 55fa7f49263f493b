/*
 * Polling loop meant for a background thread. After a five-second wait it attaches a new
 * AudioQualityStats sink to the call on each pass. While the call rings or is held it posts
 * message 1 to the owner's handler; otherwise it posts message 0 carrying the stats, then waits
 * five seconds again. It ends when the thread is interrupted and does nothing for a null call.
 */
package unique.packagename.dialer.widget;

import android.os.Message;

import com.jalvatra.media.audio.quality.AudioQualityStats;
import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Log;

class CallQualityMonitor implements Runnable {
    final CallQualityContent content;
    private final SipCall call;

    public CallQualityMonitor(CallQualityContent owner, SipCall sipCall) {
        content = owner;
        call = sipCall;
    }

    @Override
    public void run() {
        Log.debug();

        if (null != call) {
            pauseFiveSeconds();
            while (!Thread.currentThread().isInterrupted()) {
                AudioQualityStats quality = new AudioQualityStats();
                call.setAudioSink(quality);

                if (call.isRinging() || call.isHeld()) {
                    Message msg = content.handler.obtainMessage(1);
                    content.handler.sendMessage(msg);
                }
                else {
                    Message msg = content.handler.obtainMessage(0, quality);
                    content.handler.sendMessage(msg);
                }

                pauseFiveSeconds();

                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
            }
        }
        Log.debug();
    }

    private static void pauseFiveSeconds() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            // Catching the exception clears the interrupt flag, so setting it again lets the loop
            // conditions see the stop request.
            Thread.currentThread().interrupt();
        }
    }
}
