/*
 * Immutable parcelable record holding a version number, two strings, a count and a list, with
 * parceling handed off to the static pj helper.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class jg$a implements SafeParcelable {
    public static final pj CREATOR;
    private final List c;
    private final int a;
    private final String b;
    private final int d;
    private final String e;

    jg$a(int version, String label, List items, int count, String description) {
        // The caller's items are copied into a private list, so later changes to that list don't
        // reach this object; a null items list throws NullPointerException.
        this.c = new ArrayList();
        this.a = version;
        this.b = label;
        c.addAll(items);
        this.d = count;
        this.e = description;
    }

    public String a() {
        return b;
    }

    public int b() {
        return d;
    }

    public String c() {
        return e;
    }

    public List d() {
        // Hands out a fresh copy so callers cannot modify the stored list.
        return new ArrayList(c);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int e() {
        return a;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writing goes through the same pj type that serves as CREATOR.
        pj.a(this, parcel, i);
    }

    static {
        CREATOR = new pj();
    }
}
