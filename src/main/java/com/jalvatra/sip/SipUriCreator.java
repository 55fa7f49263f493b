/*
 * Parcelable creator that rebuilds a SipUri from a Parcel and allocates SipUri arrays when
 * unparceling.
 */
package com.jalvatra.sip;

import android.os.Parcel;
import android.os.Parcelable;

final class SipUriCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new SipUri(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new SipUri[size];
    }
}
