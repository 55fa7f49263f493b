package com.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Replacement for the platform gallery's crop screen (com.android.camera.CropImageActivity, not a
 * library): takes the image in the intent data, cuts the largest centred part of the asked aspect
 * ("aspectX"/"aspectY"), brings it to "outputX" x "outputY" (enlarging only with "scale"), writes it as
 * JPEG to the "output" Uri and returns RESULT_OK with that Uri as data; RESULT_CANCELED if it cannot.
 * It crops at once, with no screen to move the frame.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Bitmap cropped = crop(intent.getData(), intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0),
                    intent.getIntExtra("outputX", 0), intent.getIntExtra("outputY", 0),
                    intent.getBooleanExtra("scale", true));
            if (cropped != null && output != null) {
                OutputStream out = getContentResolver().openOutputStream(output);
                try {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 75, out);
                } finally {
                    out.close();
                }
                setResult(RESULT_OK, new Intent().setData(output));
            } else {
                setResult(RESULT_CANCELED);
            }
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap crop(Uri source, int aspectX, int aspectY, int outputX, int outputY, boolean scale)
            throws IOException {
        if (source == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // Decode no larger than needed: halve while both sides stay at least the output size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        int needX = outputX > 0 ? outputX : 2048;
        int needY = outputY > 0 ? outputY : 2048;
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= needX
                && bounds.outHeight / (options.inSampleSize * 2) >= needY) {
            options.inSampleSize *= 2;
        }
        Bitmap image = decode(source, options);
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) ((long) height * aspectX / aspectY);
            } else {
                height = (int) ((long) width * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2,
                width, height);
        if (outputX > 0 && outputY > 0 && (scale || (width >= outputX && height >= outputY))) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        return cropped;
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
