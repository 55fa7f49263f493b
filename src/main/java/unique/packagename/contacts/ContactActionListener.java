package unique.packagename.contacts;

import android.graphics.Bitmap;

import com.jalvatra.contacts.Contact;

/**
 * Combines selection and menu callbacks with the photo check and the default avatar.
 */
public interface ContactActionListener extends ContactSelectionListener, ContactMenuListener {

  public boolean hasPhoto(Contact contact);

  public Bitmap getDefaultAvatar(Contact contact);
}
