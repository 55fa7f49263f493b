/*
 * Parcelable holder for a contact's id, display name and current phone. writeToParcel and the
 * private Parcel constructor must keep the same order, long then two strings, or the fields are
 * read back into the wrong slots. CREATOR is a ContactEntryCreator, and the byte constructor gives
 * package code a way to reach the private Parcel constructor.
 */
package unique.packagename.contacts;

import android.os.Parcel;
import android.os.Parcelable;

public class ParacerableContactEntry implements Parcelable {
    private long id;
    public String currentPhone;
    String displayName;

    public static final Parcelable.Creator CREATOR = new ContactEntryCreator();

    /**
     * The byte argument is never read; this constructor only forwards to the private Parcel
     * constructor.
     */
    ParacerableContactEntry(final Parcel source, final byte ignored) {
        this(source);
    }

    public int describeContents() {
        // Returns 0 because the entry holds no file descriptors.
        return 0;
    }

    public void writeToParcel(final Parcel dest, final int flags) {
        // The order here is id, displayName, currentPhone. The Parcel constructor reads the fields
        // in this same order.
        dest.writeLong(this.id);
        dest.writeString(this.displayName);
        dest.writeString(this.currentPhone);
    }

    public ParacerableContactEntry(final long id, final String displayName,
            final String currentPhone) {
        this.id = id;
        this.displayName = displayName;
        this.currentPhone = currentPhone;
    }

    private ParacerableContactEntry(final Parcel source) {
        this.id = source.readLong();
        this.displayName = source.readString();
        this.currentPhone = source.readString();
    }

    @Override
    public String toString() {
        return "ParacerableContactEntry [mId=" + this.id + ", mDisplayName="
                + this.displayName + ", mCurrentPhone=" + this.currentPhone
                + "]";
    }
}
