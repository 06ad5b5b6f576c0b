/*
 * Holds int constants for backgrounds, button images, settings icons, thumbnails and showcase
 * graphics. As compile-time constants they are inlined into reading classes, so a changed value
 * reaches them only after recompiling.
 */
package com.dorvero.app.res;

public final class DrawableRes
{
	public final static int background = 2130837504;
	
	public final static int background_pattern = 2130837505;
	/**
	 * The btn_ images and the two button_ entries step by one from 2130837506 to 2130837515.
	 */
	public final static int btn_backward = 2130837506;
	public final static int btn_bounce = 2130837507;
	public final static int btn_forward = 2130837508;
	public final static int btn_grid = 2130837509;
	public final static int btn_menu = 2130837510;
	public final static int btn_open = 2130837511;
	public final static int btn_orientation = 2130837512;
	public final static int btn_remove = 2130837513;
	public final static int button_click_bg = 2130837514;
	public final static int button_selector = 2130837515;

	
	public final static int dialog_about_frame = 2130837542;
	
	
	public final static int favoff = 2130837543;
	public final static int favon = 2130837544;

	/**
	 * The twelve ic_settings_ constants step by one from 2130837549 to 2130837560, in alphabetical
	 * name order.
	 */
	public final static int ic_settings_about = 2130837549;
	public final static int ic_settings_advanced = 2130837550;
	public final static int ic_settings_display = 2130837551;
	public final static int ic_settings_framerate = 2130837552;
	public final static int ic_settings_help = 2130837553;
	public final static int ic_settings_link = 2130837554;
	public final static int ic_settings_motion = 2130837555;
	public final static int ic_settings_opengl = 2130837556;
	public final static int ic_settings_playlist = 2130837557;
	public final static int ic_settings_playstore = 2130837558;
	public final static int ic_settings_share = 2130837559;
	public final static int ic_settings_touch = 2130837560;
	
	public final static int icon = 2130837561;

	public final static int lwp_thumb = 2130837562;
	public final static int showcase_graphic = 2130837565;
	public final static int showcase_lwp_graphic = 2130837566;
	/**
	 * These capitalised names differ from ColorRes's settingsTextColor and settingsTextShadowColor
	 * only by case and hold other numbers (2130837569 against 2131361819), so the two sets are not
	 * interchangeable.
	 */
	public final static int SettingsTextColor = 2130837569;
	public final static int SettingsTextShadowColor = 2130837570;
	public final static int SettingsBackground = 2130837571;
	public final static int PlaylistBackground = 2130837572;
	/**
	 * thumb_frame, 2130837567, is lower than the four entries declared above it, so declaration
	 * order is not value order.
	 */
	public final static int thumb_frame = 2130837567;
	
	public final static int widget_bg = 2130837568;

}
