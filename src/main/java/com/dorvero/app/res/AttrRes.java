/*
 * Declares two int constants that callers read by name.
 */
package com.dorvero.app.res;

public final class AttrRes
{
	public final static int appCanBeBought = 2131492864;
	
	
	public final static int bounceBackAndForth = 2131492865;
}
