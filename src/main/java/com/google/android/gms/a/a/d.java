/*
 * Declares an interface with one abstract method, so a lambda can implement it.
 */
package com.google.android.gms.a.a;

public interface d
{
	public abstract void a(c value);
}
