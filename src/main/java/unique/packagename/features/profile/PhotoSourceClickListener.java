package unique.packagename.features.profile;

import android.content.Context;
import android.content.DialogInterface;

final class PhotoSourceClickListener implements DialogInterface.OnClickListener {
    final Context context;

    PhotoSourceClickListener(Context c) {
        context = c;
    }

    /**
     * Item 0 opens the gallery and item 1 the camera, so the dialog's item order must match. Other
     * indexes do nothing.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                MyProfileActivity.pickFromGallery(context);
                break;

            case 1:
                MyProfileActivity.takePhoto(context);
                break;

            default:
                break;
        }
    }
}
