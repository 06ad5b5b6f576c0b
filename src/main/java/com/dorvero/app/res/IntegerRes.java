/*
 * Holds int constants for the daydream clock's dim and undim values and the about dialog's logo
 * and text.
 */
package com.dorvero.app.res;

public final class IntegerRes
{
	public final static int daydream_clock_dim = 2130968576;
	public final static int daydream_clock_undim = 2130968577;
	
	
	public final static int dialog_about_logo = 2130968578;
	public final static int dialog_about_text = 2130968579;
}
