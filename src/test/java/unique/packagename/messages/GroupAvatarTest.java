package unique.packagename.messages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.rcs.tamaapp.R;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.media.MediaStoreProvider;
import unique.packagename.Pictures;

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
            Pictures.takePhoto(chat, shadowOf(chat).getNextStartedActivityForResult(), 800, 600, Color.BLUE);
            Pictures.crop(chat);

            Start.await(() -> group.avatar != null);
            Bitmap uploaded = BitmapFactory.decodeByteArray(group.avatar, 0, group.avatar.length);
            assertEquals(400, uploaded.getWidth());
            assertEquals(Color.BLUE, Pictures.rounded(uploaded.getPixel(200, 200)));
            Start.await(() -> Pictures.shownColor(drawerAvatar, 400) == Color.BLUE
                    && Pictures.shownColor(titleAvatar, 400) == Color.BLUE);

            // Bob sets another picture from his phone; the app fetches it when the group changes next
            ByteArrayOutputStream red = new ByteArrayOutputStream();
            Pictures.picture(400, 400, Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, red);
            group.avatar = red.toByteArray();
            api.postGroupMessage(group.id, GroupWithTwo.bob.login, "New picture");
            Start.await(() -> Pictures.shownColor(titleAvatar, 400) == Color.RED);
        } finally {
            api.stop();
        }
    }
}
