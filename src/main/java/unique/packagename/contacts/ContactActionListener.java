package unique.packagename.contacts;

import android.graphics.Bitmap;

import com.jalvatra.contacts.Contact;

/**
 * Combines selection and menu callbacks with dialing checks and photos.
 */
public interface ContactActionListener extends ContactSelectionListener, ContactMenuListener {

  public boolean canDial(Contact contact);

  public Bitmap getPhoto(Contact contact);
}
