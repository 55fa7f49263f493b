/*
 * Parcelable value holding a number to register, either a phone number or an e-mail registration.
 * The phone constructor joins country code and raw number into preparedNumber, and the e-mail one
 * leaves both empty. Only five fields go into a parcel; phoneNumber and countryName are always
 * rebuilt from rawNumber and countryIso.
 */
package unique.packagename.registration.number;

import android.os.Parcel;
import android.os.Parcelable;

public class RegistrationNumber implements Parcelable {
      /** Flag holds determines if request is for email username */
      public final boolean emailRegister;
      public final String countryIso;
      public final String preparedNumber;
      public final String rawNumber;
      /** Internation country code */
      public final String countryCode;
      /** Number as sent to the server beside the country code, and the key of its stored status */
      public final String phoneNumber;
      /** Country as sent to the server */
      public final String countryName;

      /** Creates email number object */
      public RegistrationNumber(final String countryIso, final String countryCode) {
            super();
            this.countryIso = countryIso;
            this.countryCode = countryCode;
            this.rawNumber = "";
            this.emailRegister = true;
            this.preparedNumber = "";
            phoneNumber = rawNumber;
            countryName = countryIso;
      }

      public RegistrationNumber(final String countryIso, final String countryCode, final String rawNumber) {
            super();
            this.countryIso = countryIso;
            this.countryCode = countryCode;
            this.rawNumber = rawNumber;
            this.emailRegister = false;
            // Plain concatenation with no formatting: "44" and "612345" give "44612345".
            this.preparedNumber = countryCode + rawNumber;
            phoneNumber = rawNumber;
            countryName = countryIso;
      }

      protected RegistrationNumber(final Parcel in) {
            // Reads in the same order writeToParcel writes: ISO, code, raw, prepared, then the
            // flag byte; changing one order without the other mixes up the values.
            countryIso = in.readString();
            countryCode = in.readString();
            rawNumber = in.readString();
            preparedNumber = in.readString();
            emailRegister = in.readByte() != 0;
            phoneNumber = rawNumber;
            countryName = countryIso;
      }

      @Override
      public int describeContents() {
            return 0;
      }

      @Override
      public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(countryIso);
            dest.writeString(countryCode);
            dest.writeString(rawNumber);
            dest.writeString(preparedNumber);
            // The boolean is stored as one byte, 1 or 0, and is read back by comparing it with
            // zero.
            dest.writeByte((byte) (emailRegister ? 1 : 0));
      }

      /**
       * Android looks up this field to rebuild instances from a parcel.
       */
      public static final Parcelable.Creator<RegistrationNumber> CREATOR = new RegistrationNumberCreator();

      @Override
      public String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append("RegistrationNumber [countryIso=").append(countryIso).append(", countryCode=")
                        .append(countryCode).append(", rawNumber=").append(rawNumber).append(", preparedNumber=")
                        .append(preparedNumber).append(", isEmailRegister=").append(emailRegister).append("]");
            return builder.toString();
      }
}
