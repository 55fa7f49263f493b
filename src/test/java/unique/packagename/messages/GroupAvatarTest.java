package unique.packagename.messages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.android.camera.CropImageActivity;
import com.rcs.tamaapp.R;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.media.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The group's admin takes a picture for the group's avatar in the settings drawer: it is cropped, uploaded to the
 * group API and shown in the drawer and the title. When another member sets a new one, the app fetches and shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupAvatarTest {

    @Test
    public void theGroupAvatarIsSetUploadedAndFetched() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ApiServer api = GroupWithTwo.startApi();
        try {
            GroupWithTwo.create(api);
            Activity chat = GroupWithTwo.chat;
            ApiServer.Group group = GroupWithTwo.group;
            GroupWithTwo.openSettings();
            ImageView drawerAvatar = (ImageView) chat.findViewById(R.id.avatar_image);
            ImageView titleAvatar = (ImageView) chat.findViewById(R.id.title_avatar);

            drawerAvatar.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                picture(800, 600, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
            ShadowActivity.IntentForResult cropRequest = shadowOf(chat).getNextStartedActivityForResult();
            CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
            shadowOf(chat).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

            Start.await(() -> group.avatar != null);
            Bitmap uploaded = BitmapFactory.decodeByteArray(group.avatar, 0, group.avatar.length);
            assertEquals(400, uploaded.getWidth());
            assertEquals(Color.BLUE, rounded(uploaded.getPixel(200, 200)));
            Start.await(() -> shownColor(drawerAvatar) == Color.BLUE && shownColor(titleAvatar) == Color.BLUE);

            // Bob sets another picture from his phone; the app fetches it when the group changes next
            ByteArrayOutputStream red = new ByteArrayOutputStream();
            picture(400, 400, Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, red);
            group.avatar = red.toByteArray();
            api.postGroupMessage(group.id, GroupWithTwo.bob.login, "New picture");
            Start.await(() -> shownColor(titleAvatar) == Color.RED);
        } finally {
            api.stop();
        }
    }

    private static int shownColor(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getWidth() == 400 ? rounded(shown.getPixel(200, 200)) : 0;
    }

    /** JPEG shifts colours a little: each channel to 0 or 255. */
    private static int rounded(int pixel) {
        return Color.rgb(Color.red(pixel) > 127 ? 255 : 0, Color.green(pixel) > 127 ? 255 : 0,
                Color.blue(pixel) > 127 ? 255 : 0);
    }

    private static Bitmap picture(int width, int height, int color) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return picture;
    }
}
