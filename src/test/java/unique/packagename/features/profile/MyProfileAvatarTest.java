/*
 * Covers the avatar dialog's three items in turn: camera, gallery and delete. For camera and
 * gallery the test supplies a picture of known colour and size and lets Pictures.crop finish the
 * crop. It then polls until the stub account holds the upload, checks that it is 400x400 with the
 * expected centre colour, and waits until the profile image shows it. The MediaStore provider is
 * stubbed first, so the gallery step can turn a scanned file into a Uri.
 */
package unique.packagename.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.rcs.tamaapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.media.MediaStoreProvider;
import unique.packagename.Pictures;
import unique.packagename.VippieApplication;

/**
 * Job: an avatar is picked (camera, then gallery), cropped to 400x400, uploaded to the server and shown on My
 * profile; the dialog's delete item removes the shown avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileAvatarTest {

    @Test
    public void pickedPictureIsCroppedUploadedAndShown() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            Activity tabs = Start.launch();
            MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class,
                    new Intent(tabs, MyProfileActivity.class)).setup().get();
            ImageView avatar = (ImageView) profile.findViewById(R.id.avatar_image);

            // camera: the picture is written where the app asked, the result carries no data
            avatar.performClick();
            // Item 0 is the camera. The photo is 800x600, a landscape source for the square crop.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            Pictures.takePhoto(profile, shadowOf(profile).getNextStartedActivityForResult(), 800, 600, Color.BLUE);
            cropAndUpload(profile, me);
            assertEquals(Color.BLUE, uploadedColor(me));
            waitShown(avatar, Color.BLUE);
            // The user-id setting holds the server's avatar timestamp with its T replaced by a
            // space.
            assertEquals(me.avatarTs.replace("T", " "), VippieApplication.getSettings().getUserId());

            // gallery: the result names the picture by its media Uri
            avatar.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
            // The gallery request wraps the real pick intent in EXTRA_INTENT, so the action is
            // checked on the inner one.
            Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0001.jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                // A 500x900 portrait picture, so the crop is also exercised on a source taller
                // than wide.
                Pictures.picture(500, 900, Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Uri picked = MediaStore.scanFile(RuntimeEnvironment.getApplication().getContentResolver(), file);
            shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
            // The previous upload is cleared so that cropAndUpload waits for the new one instead
            // of returning at once.
            me.avatar = null;
            cropAndUpload(profile, me);
            assertEquals(Color.RED, uploadedColor(me));
            waitShown(avatar, Color.RED);

            // delete: the own avatar file goes and the placeholder shows
            avatar.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            // After delete, no 400-pixel-wide bitmap may remain, which is how the placeholder is
            // told apart from an uploaded avatar.
            assertFalse(avatar.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 400);
        } finally {
            api.stop();
        }
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds; a non-null avatar on the stub account is
     * the only sign that the upload arrived.
     */
    private static void cropAndUpload(MyProfileActivity profile, ApiServer.Account me) throws Exception {
        Pictures.crop(profile);
        for (int i = 0; i < 250 && me.avatar == null; i++) {
            Thread.sleep(20);
        }
        assertTrue("the avatar reached the server", me.avatar != null);
    }

    private static int uploadedColor(ApiServer.Account me) {
        Bitmap uploaded = BitmapFactory.decodeByteArray(me.avatar, 0, me.avatar.length);
        assertEquals(400, uploaded.getWidth());
        assertEquals(400, uploaded.getHeight());
        // Samples the centre pixel (200, 200) and passes it through Pictures.rounded before it is
        // compared with the exact colour constant.
        return Pictures.rounded(uploaded.getPixel(200, 200));
    }

    /**
     * Idles the main looper on each pass so UI-thread work can update the image. After about five
     * seconds the final assert fails with the colour last shown.
     */
    private static void waitShown(ImageView avatar, int color) throws Exception {
        for (int i = 0; i < 250 && Pictures.shownColor(avatar, 400) != color; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("the uploaded avatar shows", color, Pictures.shownColor(avatar, 400));
    }
}
