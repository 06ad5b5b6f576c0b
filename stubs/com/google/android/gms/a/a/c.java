// Stand-in for Google Play services' com.google.android.gms.a.a.c: only the type the kept file
// d.java names as its callback argument.
package com.google.android.gms.a.a;

public interface c {
}
