/*
 * Base layout for push notification popups: each constructor inflates the subclass's layout into
 * this view, and subclasses then fill it from an intent. It also binds an avatar for an address,
 * trying a saved thumbnail file first and falling back to the contact's photo.
 */
package unique.packagename.push.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rcs.tamaapp.R;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactManager;

import unique.packagename.VippieApplication;
import unique.packagename.features.avatar2.AvatarBinderFactory;
import unique.packagename.util.BitmapCallback;
import unique.packagename.util.FilePaths;

public abstract class PushNotificationView extends RelativeLayout {

    /**
     * Passed to the contacts provider's getPhoto in requestAvatar, and it holds a reference back
     * to this view.
     */
    BitmapCallback avatarCallback = new AvatarLoadCallback(this);

    public PushNotificationView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public PushNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public PushNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * This runs from every constructor, before the subclass's field initializers, so
     * getNotificationLayout must not depend on subclass fields.
     */
    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(getNotificationLayout(), this);
    }

    protected abstract int getNotificationLayout();

    public abstract void setNotificationContentFromIntent(Intent extras);

    /**
     * Maps the address to a SIP login and asks the feature manager for its thumbnail name; unless
     * that name is "null", it decodes avatars/<login>_thumbnail.jpg from the app directory, and if
     * the binder rejects that bitmap or there is no thumbnail, the contact photo is used instead.
     */
    protected final void setAvatar(ImageView view, String address) {
        String sipAddress = VippieApplication.getSipService().getMediaHandler().getSipLogin(address);

        // The comparison is with the four-letter text "null", not with a null reference.
        if (!"null".equals(VippieApplication.getSipService().getFeatureManager().getThumbnailFilename(sipAddress))) {
            Bitmap bitmap = BitmapFactory.decodeFile(FilePaths.getDirectory("avatars/") + sipAddress + "_thumbnail.jpg");
            if (!AvatarBinderFactory.create().setAvatar(view, bitmap)) {
                requestAvatar(view, address);
            }
        } else {
            requestAvatar(view, address);
        }
    }

    /**
     * Looks up the contact by number and binds its photo, or null when there is no contact,
     * leaving the binder to decide what is shown.
     */
    private void requestAvatar(ImageView avatar, String address) {
        ContactManager contactsManager = VippieApplication.getContactsProvider();
        Contact contact = null;
        // A null address skips the lookup; without a contact the placeholder is shown.
        if (address != null) {
            contact = contactsManager.getContactByNumber(address, true);
        }
        // Whatever getPhoto returns is bound right away, null included.
        Bitmap photo = contact != null ? VippieApplication.getContactsProvider().getPhoto(contact, avatarCallback) : null;
        AvatarBinderFactory.create().setAvatar(avatar, photo);
    }

    /**
     * Drawable resource id of the round contact icon; the method is public and non-final, so
     * subclasses can override it.
     */
    public int getDefaultAvatar() {
        return R.drawable.ic_contact_round;
    }

}
