/*
 * Groups int constants for colours of the main screen, settings, daydream clock, about dialog,
 * widget and progress bar. Each is a compile-time constant, so javac copies its number into every
 * class that reads it, and a changed value reaches those classes only after they are recompiled.
 */
package com.dorvero.app.res;

public final class ColorRes
{
	/**
	 * Values step by one from 2131361815 to 2131361833, so no two colour constants share a number.
	 */
	public final static int main_bg_color = 2131361815;
	public final static int black_overlay = 2131361816;
	public final static int large_text_color = 2131361817;
	public final static int large_text_shadow_color = 2131361818;
	
	public final static int settingsTextColor = 2131361819;
	public final static int settingsTextShadowColor = 2131361820;
	public final static int settingsBackgroundColor = 2131361821;

	public final static int daydream_clock_color = 2131361822;
	public final static int daydream_clock_shadow_color = 2131361823;

	
	public final static int aboutDialogTextColor = 2131361824;
	public final static int aboutDialogTextShadowColor = 2131361825;
	public final static int aboutDialogBackgroundColor = 2131361826;
	public final static int aboutDialogBorderColor = 2131361827;
	
	public final static int widgetBackgroundColorEdge = 2131361828;
	public final static int widgetBackgroundColorCenter = 2131361829;
	public final static int widgetTextColor = 2131361830;
	public final static int widgetTextShadowColor = 2131361831;
	
	public final static int progressBarProgressColor = 2131361832;
	public final static int progressBarBgColor = 2131361833;
}
