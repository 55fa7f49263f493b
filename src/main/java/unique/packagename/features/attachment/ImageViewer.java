/*
 * Shows one image fitted to the screen, chosen by the intent's extras. A file URI string is
 * decoded straight from its path. Otherwise a contact id is looked up and its photo is requested,
 * with a BitmapLoadTask passed along for later delivery. If no bitmap is available at creation,
 * onCreate leaves the view empty. onDestroy sets the task's cancelled flag.
 */
package unique.packagename.features.attachment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.jalvatra.contacts.Contact;

import unique.packagename.VippieActivity;
import unique.packagename.VippieApplication;

/**
 * Full-screen image: a picture file (extra "image_uri") or a contact's photo (extra "contact_id").
 */
public class ImageViewer extends VippieActivity {

	static final String EXTRA_IMAGE_URI = "image_uri";
	static final String EXTRA_CONTACT_ID = "contact_id";

	Handler handler = new Handler();
	Bitmap bitmap;
	ImageView imageView;
	private BitmapLoadTask loadTask;

	public static void putImagePath(Intent intent, String uri) {
		intent.putExtra(EXTRA_IMAGE_URI, uri);
	}

	/**
	 * This does the same as putImagePath under another name.
	 */
	public static void setImageUri(Intent intent, String uri) {
		putImagePath(intent, uri);
	}

	public static void putContact(Intent intent, Contact contact) {
		intent.putExtra(EXTRA_CONTACT_ID, contact.id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(imageView);

		Intent intent = getIntent();
		String uri = intent.getStringExtra(EXTRA_IMAGE_URI);
		if (uri != null) {
			String path = Uri.parse(uri).getPath();
			bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		} else if (intent.hasExtra(EXTRA_CONTACT_ID)) {
			// The photo may come at once or later through the load task.
			loadTask = new BitmapLoadTask(this);
			// The fallback id of -1 comes into play only without the extra, and hasExtra has just
			// ruled that out.
			Contact contact = VippieApplication.getContactsProvider().getContact(intent.getLongExtra(EXTRA_CONTACT_ID, -1L), true);
			if (contact != null) {
				bitmap = VippieApplication.getContactsProvider().getPhoto(contact, loadTask);
			}
		}
		// bitmap stays null when the file cannot be decoded, when the contact is not found, or
		// when the provider returns no photo at once.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onDestroy() {
		if (loadTask != null) {
			loadTask.cancelled = true;
		}
		super.onDestroy();
	}
}
