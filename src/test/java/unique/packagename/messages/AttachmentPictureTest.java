/*
 * Sends a camera photo and a gallery picture through the chat and then opens a received picture,
 * with native graphics so bitmaps are really encoded and decoded. Pictures.takePhoto answers the
 * camera request and Pictures.crop answers the crop step; the cropped file is what the chat
 * uploads and tags over SIP. Each upload is checked against the server's stored bytes and its
 * decoded size or colour. The gallery half registers a JPEG through the media provider's scan_file
 * call and returns its Uri as the chooser result. The received half stores a red JPEG on the
 * server, sends its tag, and clicks the row until an ImageViewer intent appears.
 */
package unique.packagename.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.rcs.tamaapp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.Pictures;
import unique.packagename.features.attachment.ImageViewer;

/**
 * A photo from the camera and a picture from the gallery are cropped, uploaded to the server and sent as an attachment tag; the other party's picture
 * is downloaded from the server and opens in the image viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttachmentPictureTest {

    @Test
    public void aPhotoAndAGalleryPictureAreSentAndAReceivedPictureOpens() throws Exception {
        ApiServer api = ChatSteps.startWithBob();
        try {
            ApiServer.Account bob = ChatSteps.chatWithBob(api);
            Activity chat = ChatSteps.chat;

            // A blue 1600×1200 photo answers the photo choice's request; crop returns an intent
            // whose data path is the cropped file.
            Pictures.takePhoto(chat, ChatSteps.attach(chat, R.id.messages_attachment_photo), 1600, 1200, Color.BLUE);
            File cropped = new File(Pictures.crop(chat).getData().getPath());

            String body = ChatSteps.awaitSent(bob.login, "~[ATT RID:'");
            long id = api.files.keySet().iterator().next();
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), api.files.get(id));
            Bitmap sent = BitmapFactory.decodeByteArray(api.files.get(id), 0, api.files.get(id).length);
            // The sent bitmap is 1280×768, a 5:3 shape, while the photo was 1600×1200, a 4:3
            // shape, so the uploaded file is the crop and not the raw photo.
            assertEquals(1280, sent.getWidth());
            assertEquals(768, sent.getHeight());
            // The tag, with type 0, ext .jpg and or:'0', must be the last part of the body.
            assertTrue(body, body.endsWith("~[ATT RID:'" + id + "' type:'0' ext:'.jpg' or:'0']"));
            ListView list = (ListView) chat.findViewById(android.R.id.list);
            Start.await(() -> list.getAdapter().getCount() == 1);
            assertEquals(View.VISIBLE, ChatSteps.row(list, 0).findViewById(R.id.messages_list_row_attachment_container).getVisibility());

            Thread.sleep(1000); // the app names each cropped file by the second it was made in
            File beach = new File(chat.getFilesDir(), "beach.jpg");
            try (OutputStream out = new FileOutputStream(beach)) {
                Pictures.picture(900, 900, Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The scan_file call on the MediaStore authority goes to the provider
            // ChatSteps.openChat installed, and its EXTRA_STREAM Uri is what the gallery result
            // carries.
            Uri picked = chat.getContentResolver().call(MediaStore.AUTHORITY, "scan_file", beach.getPath(), null)
                    .getParcelable(Intent.EXTRA_STREAM);
            ShadowActivity.IntentForResult gallery = ChatSteps.attach(chat, R.id.messages_attachment_gallery);
            // The gallery choice starts a chooser, so the picked Uri is delivered as the result of
            // that chooser intent.
            assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
            Shadows.shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
            File croppedBeach = new File(Pictures.crop(chat).getData().getPath());
            // Waiting for both two stored files and two rows ensures the second upload and its row
            // are both in place before they are checked.
            Start.await(() -> api.files.size() == 2 && list.getAdapter().getCount() == 2);
            // The second stored value is taken to be the gallery upload and must equal the second
            // cropped file.
            byte[] second = api.files.values().toArray(new byte[0][])[1];
            assertArrayEquals(Files.readAllBytes(croppedBeach.toPath()), second);
            // A pixel well inside the second upload must be mostly green with little red, so that
            // crop came from the green 900×900 source and not from the blue photo.
            int pixel = BitmapFactory.decodeByteArray(second, 0, second.length).getPixel(640, 384);
            assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60);

            ByteArrayOutputStream theirs = new ByteArrayOutputStream();
            Pictures.picture(640, 480, Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, theirs);
            // Bob's red 640×480 JPEG is stored with type 0 and ext .jpg, the same values the app
            // sent for its own picture.
            ChatSteps.receiveAttachment(api, bob, "b0b002", theirs.toByteArray(), 0, ".jpg");
            Start.await(() -> list.getAdapter().getCount() == 3);
            // A one-slot array lets the await lambda keep the viewer intent across retries,
            // because a lambda cannot assign a local variable.
            Intent[] opened = new Intent[1];
            // the row downloads the file; once it is there a click on the row opens the viewer
            Start.await(() -> {
                // Each retry builds the row afresh from the adapter, clicks it, and drains every
                // started intent, keeping any intent aimed at ImageViewer.
                View row = ChatSteps.row(list, 2);
                row.findViewById(R.id.messages_message).performClick();
                Intent next;
                while ((next = Shadows.shadowOf(chat).getNextStartedActivity()) != null) {
                    // the download the row starts by itself opens no viewer unasked
                    assertNotEquals(Intent.ACTION_VIEW, next.getAction());
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(ImageViewer.class.getName())) {
                        opened[0] = next;
                    }
                }
                return opened[0] != null;
            });
            // The viewer is built from the captured intent, because the chat's start request was
            // only recorded.
            ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, opened[0]).setup().get();
            Bitmap shown = bitmapOf(viewer);
            // A width of 640 and a red centre pixel at (320, 240) tie the shown bitmap to Bob's
            // picture.
            assertEquals(640, shown.getWidth());
            assertTrue(Color.red(shown.getPixel(320, 240)) > 200 && Color.blue(shown.getPixel(320, 240)) < 60);
        } finally {
            api.stop();
        }
    }

    private static Bitmap bitmapOf(Activity viewer) {
        // Expects the first child of the viewer's content root to be an ImageView holding a
        // BitmapDrawable; any other layout fails here with a ClassCastException.
        ImageView image = (ImageView) ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        return ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
    }
}
