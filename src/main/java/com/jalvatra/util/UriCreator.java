/*
 * Parcelable creator that rebuilds a Uri from a Parcel and allocates Uri arrays for Android's
 * parcel machinery.
 */
package com.jalvatra.util;

import android.os.Parcel;
import android.os.Parcelable;

final class UriCreator implements Parcelable.Creator {
   public final Object createFromParcel(Parcel in) {
      return new Uri(in);
   }

   public final Object[] newArray(int size) {
      return new Uri[size];
   }
}
