/*
 * Pairs int arrays of attribute identifiers with index constants that give each attribute's
 * position in its array.
 */
package com.dorvero.app.res;

@SuppressWarnings({"unused", "RedundantSuppression"})
public final class StyleableRes
{
	// Entry order fixes the indices below: buttonBarStyle is 0 and buttonBarButtonStyle is 1.
	public static final int[] ButtonBarContainerTheme =
	{
		2130772005,
		2130772006
	};
	
	public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;

	public static final int ButtonBarContainerTheme_buttonBarStyle = 0;

	public static final int[] ViewGif =
	{
		2130772007
	};
	
	public static final int ViewGif_src = 0;
	
	
}
