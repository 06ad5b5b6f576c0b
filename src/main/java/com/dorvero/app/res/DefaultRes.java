/*
 * Holds int constants for default settings and for shadow, alpha and animation values. Declaration
 * order does not follow value: imageFilterLevelDefault is 2131427329, sensorModeDefault 2131427330
 * and bgPatternValueDefault 2131427331, so only the name, not the position, picks an entry.
 */
package com.dorvero.app.res;

public final class DefaultRes
{
	public final static int bgPatternValueDefault = 2131427331;
	
	public final static int imageFilterLevelDefault = 2131427329;
	
	public final static int sensorModeDefault = 2131427330;

	public final static int mainBackgroundAlpha = 2131427332;
	public final static int large_text_shadow_radius = 2131427333;
	public final static int settingsTextShadowRadius = 2131427334;
	public final static int daydream_clock_shadow_radius = 2131427335;

	
	public final static int daydreamAnimationDuration = 2131427336;
}
