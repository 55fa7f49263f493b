/*
 * Parcelable.Creator that rebuilds a RegistrationNumber from a Parcel and allocates typed
 * RegistrationNumber arrays during unparcelling.
 */
package unique.packagename.registration.number;

import android.os.Parcel;
import android.os.Parcelable;

final class RegistrationNumberCreator implements Parcelable.Creator {
   RegistrationNumberCreator() {
   }

   public final Object createFromParcel(Parcel p) {
      return new RegistrationNumber(p);
   }

   public final Object[] newArray(int size) {
      return new RegistrationNumber[size];
   }
}
