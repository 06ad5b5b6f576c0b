/*
 * Lists five int identifiers, one per named XML entry, all compile-time constants numbered
 * consecutively from 2131034112.
 */
package com.dorvero.app.res;

@SuppressWarnings({"unused", "RedundantSuppression"})
public final class XmlRes
{
	public static final int daydream = 2131034112;
	public static final int daydream_settings = 2131034113;
	public static final int lwp01 = 2131034114;
	public static final int lwp01_settings = 2131034115;
	public static final int widget01 = 2131034116;
	
	
}
