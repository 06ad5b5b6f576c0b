/*
 * Holds int constants for looking up individual views: ad and progress areas, the grid and delete
 * zone, full-screen content and controls, toolbar buttons, about and showcase parts, clock widgets
 * and a colour picker.
 */
package com.dorvero.app.res;

public final class IdRes
{
	public final static int adView = 2131296279;
	
	public final static int progressBar = 2131296280;
	public final static int playlistEmptyText = 2131296281;
	
	/**
	 * gridView is 2131296283 while deleteZone, declared after it, is 2131296282;
	 * fullscreen_content and topLayout swap the same way, so entries must be found by name, never
	 * by position.
	 */
	public final static int gridView = 2131296283;
	public final static int deleteZone = 2131296282;
	public final static int fullscreen_content = 2131296285;
	public final static int topLayout = 2131296284;
	public final static int fullscreen_content_controls = 2131296288;
	public final static int viewGifGL = 2131296286;
	public final static int controlsLayout = 2131296287;
	public final static int imageView = 2131296313;
	public final static int viewGif = 2131296310;
	public final static int bounce_button = 2131296289;
	public final static int orientation_button = 2131296292;
	public final static int grid_button = 2131296291;
	public final static int choose_button = 2131296290;
	public final static int menu_button = 2131296293;
	public final static int ivOverlayEntertask = 2131296295;
	public final static int logoIcon = 2131296296;
	public final static int aboutText1 = 2131296297;
	public final static int aboutText2 = 2131296298;
	public final static int showcase_layout = 2131296294;
	
	
	public final static int layout = 2131296305;
	public final static int filename = 2131296306;
	
	
	
	public final static int seekBar = 2131296307;
	public final static int status = 2131296308;
	public final static int textClock = 2131296309;
	
	
	public final static int widgetMeta = 2131296311;
	public final static int widgetText = 2131296312;

	/**
	 * The five colour-picker constants run consecutively from 2131296300 to 2131296304.
	 */
	public final static int color_picker_view = 2131296300;
	public final static int text_hex_wrapper = 2131296301;
	public final static int hex_val = 2131296302;
	public final static int old_color_panel = 2131296303;
	public final static int new_color_panel = 2131296304;
}
