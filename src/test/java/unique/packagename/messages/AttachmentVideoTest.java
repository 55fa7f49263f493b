/*
 * Sends a camera-recorded video and opens a received one through the chat. The video choice's
 * capture intent carries an output Uri. The test writes fixed bytes to that Uri through the
 * content resolver and returns the Uri as the result, and the chat then uploads those bytes and
 * sends a type 1 .mp4 tag over SIP. The received half stores other bytes on the server and sends
 * their tag, and ChatSteps.downloadAndOpen downloads the row, opens it and returns the player
 * intent.
 */
package unique.packagename.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.rcs.tamaapp.R;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import stubs.Start;
import stubs.api.ApiServer;

/**
 * A video recorded with the camera is uploaded to the server and sent as a video attachment tag; the other party's video
 * is downloaded from the server on a click and then opens in a video player.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentVideoTest {

    @Test
    public void aRecordedVideoIsSentAndAReceivedOneIsDownloadedAndPlayed() throws Exception {
        ApiServer api = ChatSteps.startWithBob();
        try {
            ApiServer.Account bob = ChatSteps.chatWithBob(api);
            Activity chat = ChatSteps.chat;

            ShadowActivity.IntentForResult camera = ChatSteps.attach(chat, R.id.messages_attachment_record_video);
            // The choice must start the platform's video-capture action, whose output extra says
            // where the clip is to be written.
            assertEquals("android.media.action.VIDEO_CAPTURE", camera.intent.getAction());
            Uri output = camera.intent.getParcelableExtra("output");
            byte[] recorded = "ftypmp42 a ten second clip from the camera".getBytes("UTF-8");
            // Writing through openOutputStream on the output Uri takes the camera's part; any
            // bytes serve, since they are only compared.
            try (OutputStream out = chat.getContentResolver().openOutputStream(output)) {
                out.write(recorded);
            }
            Shadows.shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(output));

            String body = ChatSteps.awaitSent(bob.login, "~[ATT RID:'");
            long id = api.files.keySet().iterator().next();
            assertArrayEquals(recorded, api.files.get(id));
            // The whole tag must end the body: type 1, ext .mp4 and or:'0'.
            assertTrue(body, body.endsWith("~[ATT RID:'" + id + "' type:'1' ext:'.mp4' or:'0']"));
            ListView list = (ListView) chat.findViewById(android.R.id.list);
            Start.await(() -> list.getAdapter().getCount() == 1);
            assertEquals(View.VISIBLE, ChatSteps.row(list, 0).findViewById(R.id.messages_list_row_attachment_view).getVisibility());

            byte[] theirs = "ftypmp42 bob's clip".getBytes("UTF-8");
            ChatSteps.receiveAttachment(api, bob, "b0b004", theirs, 1, ".mp4");
            Intent player = ChatSteps.downloadAndOpen(list, 1);
            assertEquals("video/*", player.getType());
            assertArrayEquals(theirs, Files.readAllBytes(new File(player.getData().getPath()).toPath()));
        } finally {
            api.stop();
        }
    }
}
