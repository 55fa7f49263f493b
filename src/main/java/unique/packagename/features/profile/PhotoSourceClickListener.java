package unique.packagename.features.profile;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;

import unique.packagename.VippieApplication;
import unique.packagename.util.FilePaths;

final class PhotoSourceClickListener implements DialogInterface.OnClickListener {
    final Context context;

    PhotoSourceClickListener(Context c) {
        context = c;
    }

    /**
     * Item 0 opens the camera, item 1 the gallery and item 2 deletes the stored avatar, so the
     * dialog's item order must match. Other indexes do nothing.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                MyProfileActivity.takePhoto(context);
                break;

            case 1:
                MyProfileActivity.pickFromGallery(context);
                break;

            case 2:
                new File(FilePaths.getPath("avatars/") + VippieApplication.getSettings().getAuthName() + "av.jpg").delete();
                ((MyProfileActivity) context).refreshAvatar();
                break;

            default:
                break;
        }
    }
}
