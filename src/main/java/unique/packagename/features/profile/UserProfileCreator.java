/*
 * Parcelable creator for UserProfile: rebuilds one from a parcel through its Parcel constructor
 * and allocates typed UserProfile arrays of the given size.
 */
package unique.packagename.features.profile;

import android.os.Parcel;
import android.os.Parcelable;

final class UserProfileCreator implements Parcelable.Creator {
    UserProfileCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UserProfile(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new UserProfile[i];
    }
}
