/*
 * Parcelable creator that rebuilds a FoundUser through its Parcel constructor and allocates typed
 * arrays of the requested length.
 */
package unique.packagename.features.search;

import android.os.Parcel;
import android.os.Parcelable;

final class FoundUserCreator implements Parcelable.Creator<FoundUser>
{
	public FoundUser createFromParcel(final Parcel parcel) {
		return new FoundUser(parcel);
	}
	
	public FoundUser[] newArray(final int n) {
		return new FoundUser[n];
	}
}
