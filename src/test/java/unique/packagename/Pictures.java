package unique.packagename;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.android.camera.CropImageActivity;

import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Pictures that the tests hand to the app as the camera's or the gallery's, cropped, and the colour a view shows. */
public final class Pictures {

    private Pictures() {
    }

    public static Bitmap picture(int width, int height, int color) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return picture;
    }

    /** JPEG shifts colours a little: each channel to 0 or 255. */
    public static int rounded(int pixel) {
        return Color.rgb(Color.red(pixel) > 127 ? 255 : 0, Color.green(pixel) > 127 ? 255 : 0,
                Color.blue(pixel) > 127 ? 255 : 0);
    }

    /** The colour in the middle of the picture the view shows, when that picture is this wide (0 otherwise). */
    public static int shownColor(ImageView view, int width) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getWidth() == width ? rounded(shown.getPixel(width / 2, shown.getHeight() / 2)) : 0;
    }

    /**
     * The camera that the screen started: it writes a photo of this size and colour where the app asked, and its
     * result carries no data.
     */
    public static void takePhoto(Activity screen, ShadowActivity.IntentForResult camera, int width, int height,
            int color) throws IOException {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            picture(width, height, color).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    /** Builds the crop screen that the screen started and hands its result back; returns that result. */
    public static Intent crop(Activity screen) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        return shadowOf(cropper).getResultIntent();
    }
}
