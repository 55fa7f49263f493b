/*
 * Stand-in for the microphone behind android.media.MediaRecorder (Robolectric's own shadow records the settings but
 * writes no file). It keeps Robolectric's shadow and, when a recording stops, writes to the output file what the
 * recorder would have: a 3GP head (ftyp box) and an mdat box with one AMR-NB frame of silence (NO_DATA, one byte) per
 * 20 ms of the looper clock between start() and stop(), at least one. It writes no sample index (moov box).
 * It is named in robolectric.properties.
 */
package stubs.media;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class ShadowRecordingMediaRecorder extends ShadowMediaRecorder {

    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        int frames = (int) Math.max(1, (SystemClock.uptimeMillis() - startedAt) / 20);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", new byte[] {'3', 'g', 'p', '4', 0, 0, 0, 0, 'i', 's', 'o', 'm', '3', 'g', 'p', '4'});
        byte[] samples = new byte[frames];
        java.util.Arrays.fill(samples, (byte) 0x7C);
        box(out, "mdat", samples);
        try (FileOutputStream file = new FileOutputStream(getOutputPath())) {
            out.writeTo(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] content) {
        int size = 8 + content.length;
        out.write(size >>> 24);
        out.write(size >>> 16);
        out.write(size >>> 8);
        out.write(size);
        out.write(type.getBytes(java.nio.charset.StandardCharsets.US_ASCII), 0, 4);
        out.write(content, 0, content.length);
    }
}
