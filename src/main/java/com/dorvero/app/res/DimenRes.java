/*
 * Holds int constants for dialog, clock and widget dimensions; widget_margin, 2131623937, is
 * declared last yet falls numerically between daydreamClockAlpha and aboutDialogTextShadowRadius.
 */
package com.dorvero.app.res;

public final class DimenRes
{
	public final static int daydreamClockAlpha = 2131623936;
	
	
	public final static int aboutDialogTextShadowRadius = 2131623938;
	public final static int aboutDialogPadding = 2131623939;
	public final static int aboutDialogBorderWidth = 2131623940;
	public final static int aboutDialogCornerRadius = 2131623941;
	
	public final static int widget_margin = 2131623937;
}
