/*
 * Drives a voice note through the chat end to end under Robolectric. ChatSteps opens a
 * conversation with Bob, the attachment popup starts the recorder for a result, and the recorder's
 * result intent is handed back to the chat, which uploads the file and sends an attachment tag
 * over SIP. The received half reuses the sent tag's ext value and puts the same bytes on the API
 * server. ChatSteps.downloadAndOpen then clicks the new row twice, once to download it and once to
 * open it. The private helpers find recorder buttons by their position in its content view, so
 * they depend on the recorder's layout order.
 */
package unique.packagename.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.rcs.tamaapp.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.features.attachment.AudioRecordActivity;

/**
 * A voice note recorded in the app's recorder is uploaded to the server and sent as an audio attachment tag; the other
 * party's voice note shows a download button, is downloaded from the server on a click and then opens in a player.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentAudioTest {

    @Test
    public void aVoiceNoteIsSentAndAReceivedOneIsDownloadedAndPlayed() throws Exception {
        // api.stop() runs in the finally block, so the server is stopped whether or not an
        // assertion fails.
        ApiServer api = ChatSteps.startWithBob();
        try {
            ApiServer.Account bob = ChatSteps.chatWithBob(api);
            Activity chat = ChatSteps.chat;

            // attach waits until the recipient counts as an app user, then clicks the record-audio
            // choice and returns the intent the chat started for a result. That intent, with its
            // fileSavePath extra, is used to build the recorder directly, because Robolectric only
            // records started activities.
            ShadowActivity.IntentForResult started = ChatSteps.attach(chat, R.id.messages_attachment_record_audio);
            Activity recorder = Robolectric.buildActivity(AudioRecordActivity.class, started.intent).setup().get();
            button(recorder, "Record").performClick();
            // After Record the first button reads Stop, so the record/stop button changes its
            // label in place.
            assertEquals("Stop", button(recorder, 0).getText().toString());
            // Three seconds of main-looper time pass between Record and Stop, running whatever the
            // recorder posted in the meantime.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            button(recorder, "Stop").performClick();
            button(recorder, "Send").performClick();
            // Send finishes the recorder with a result whose path extra must equal the
            // fileSavePath the chat asked for, so the file is where the chat told the recorder to
            // write it.
            assertTrue(recorder.isFinishing());
            Intent result = Shadows.shadowOf(recorder).getResultIntent();
            File recorded = new File(result.getStringExtra("path"));
            assertEquals(started.intent.getStringExtra("fileSavePath"), recorded.getPath());
            // receiveResult delivers the recorder's result code and intent to the chat under the
            // original request, and that is what makes the chat upload and send.
            Shadows.shadowOf(chat).receiveResult(started.intent, Shadows.shadowOf(recorder).getResultCode(), result);

            // This is the first upload, so the first stored file id is the recording, and its
            // stored bytes must equal the recorded file.
            String body = ChatSteps.awaitSent(bob.login, "~[ATT RID:'");
            long id = api.files.keySet().iterator().next();
            assertArrayEquals(Files.readAllBytes(recorded.toPath()), api.files.get(id));
            // type:'2' is the value expected for a voice note; the tag continues after it, so only
            // this prefix is checked.
            assertTrue(body, body.contains("~[ATT RID:'" + id + "' type:'2' "));
            ListView list = (ListView) chat.findViewById(android.R.id.list);
            Start.await(() -> list.getAdapter().getCount() == 1);
            assertEquals(View.VISIBLE, ChatSteps.row(list, 0).findViewById(R.id.messages_list_row_attachment_view).getVisibility());

            // The regex keeps only the text inside ext:'…'; for example, a body ending in ext:'.x'
            // or:'0'] gives .x.
            String ext = body.replaceAll(".* ext:'([^']*)'.*", "$1"); // as the app itself tags a voice note
            byte[] theirs = Files.readAllBytes(recorded.toPath());
            // Bob's note reuses the recorded bytes, so the downloaded file can be compared byte
            // for byte.
            ChatSteps.receiveAttachment(api, bob, "b0b003", theirs, 2, ext);
            // Position 1 is the received note below the sent one; the returned intent is the first
            // ACTION_VIEW the chat started after the second click.
            Intent player = ChatSteps.downloadAndOpen(list, 1);
            assertEquals("audio/*", player.getType());
            assertArrayEquals(theirs, Files.readAllBytes(new File(player.getData().getPath()).toPath()));
        } finally {
            api.stop();
        }
    }

    private static ViewGroup buttons(Activity recorder) {
        // The first child of the recorder's content root is taken as the container that holds the
        // buttons.
        return (ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The recorder's buttons in order: record/stop, play, send, cancel. */
    private static Button button(Activity recorder, int index) {
        // The +1 skips the container's first child, so index 0 is the record/stop button.
        return (Button) buttons(recorder).getChildAt(index + 1);
    }

    private static Button button(Activity recorder, String text) {
        // Scans all four buttons by their current label, so a lookup keeps working after a label
        // changes, for example from Record to Stop.
        for (int i = 0; i < 4; i++) {
            if (text.contentEquals(button(recorder, i).getText())) {
                return button(recorder, i);
            }
        }
        // A label that no button shows fails the test and names the missing label.
        throw new AssertionError("no button " + text);
    }
}
