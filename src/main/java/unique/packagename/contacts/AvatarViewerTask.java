/*
 * Opens ImageViewer for the avatar on the contact screen; AvatarClickListener posts it to the
 * activity's handler. When the activity has a found user, the viewer gets the path of a local JPEG
 * named after that user. Otherwise it gets the whole contact object. Both branches start the
 * viewer from the activity's context with the same intent flags.
 */
package unique.packagename.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import unique.packagename.features.attachment.ImageViewer;
import unique.packagename.util.FilePaths;

final class AvatarViewerTask implements Runnable {

    final AvatarClickListener parent;

    AvatarViewerTask(AvatarClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {

        if (null != parent.activity.foundUser) {

            // The found user's login names the file. For example, login 42 gives avatars/42.jpg.
            final String localTag = Integer.toString(parent.activity.foundUser.login);

            Uri outputFileUri = Uri.parse("file://" + FilePaths.getPath("avatars/") + localTag + ".jpg");
            
            Context viewContext = parent.activity.context;
            Intent intent = new Intent(viewContext, ImageViewer.class);
            ImageViewer.putImagePath(intent, outputFileUri.toString());
            intent.setFlags(65536);
            viewContext.startActivity(intent);
            
        } else {
            Context viewContext = parent.activity.context;
            final com.jalvatra.contacts.Contact contact = parent.activity.contact;
            Intent intent = new Intent(viewContext, ImageViewer.class);
            ImageViewer.putContact(intent, contact);
            intent.setFlags(65536);
            viewContext.startActivity(intent);
        }
    }
}
