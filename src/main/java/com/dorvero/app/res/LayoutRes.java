/*
 * Holds int constants for screen, dialog, daydream and widget layouts. Values climb in declaration
 * order from 2130903040 to 2130903051, each distinct.
 */
package com.dorvero.app.res;

public final class LayoutRes
{
	public final static int activity_grid = 2130903040;
	public final static int activity_main = 2130903041;
	public final static int activity_settings = 2130903042;
	public final static int activity_showcase = 2130903043;
	public final static int activity_showcase_lwp = 2130903044;
	public final static int dialog_about = 2130903045;
	
	public final static int dialog_color_picker = 2130903047;
	public final static int dialog_playlist_save = 2130903048;
	public final static int dialog_sensitivity = 2130903049;
	public final static int dream_layout = 2130903050;
	public final static int widget_layout = 2130903051;
}
