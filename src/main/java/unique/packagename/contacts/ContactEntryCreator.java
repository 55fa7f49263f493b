package unique.packagename.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ParacerableContactEntry instances from a Parcel when they are unmarshalled.
 */
final class ContactEntryCreator implements Parcelable.Creator<ParacerableContactEntry> {

    public ParacerableContactEntry createFromParcel(final Parcel parcel) {
        return new ParacerableContactEntry(parcel, (byte) 0);
    }

    public ParacerableContactEntry[] newArray(final int n) {
        return new ParacerableContactEntry[n];
    }
}
