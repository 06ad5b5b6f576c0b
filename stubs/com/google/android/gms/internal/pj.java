// Stand-in for Google Play services' com.google.android.gms.internal.pj: the Parcelable.Creator
// of jg$a, writing and reading its fields in constructor order.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class pj implements Parcelable.Creator<jg$a> {
    static void a(jg$a value, Parcel parcel, int flags) {
        parcel.writeInt(value.e());
        parcel.writeString(value.a());
        parcel.writeList(value.d());
        parcel.writeInt(value.b());
        parcel.writeString(value.c());
    }

    @Override
    public jg$a createFromParcel(Parcel parcel) {
        return new jg$a(parcel.readInt(), parcel.readString(), parcel.readArrayList(null), parcel.readInt(), parcel.readString());
    }

    @Override
    public jg$a[] newArray(int size) {
        return new jg$a[size];
    }
}
