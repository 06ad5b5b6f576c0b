/*
 * Holds a flat table of named int constants grouped by prefix: app details, preference keys,
 * preference group keys, titles and summaries, dialog, error, info, option-menu, toast and share
 * texts, and separate lwp01_ and dream_ preference sets. Some fields get a literal where they are
 * declared and are compile-time constants. The rest are blank finals that the static block at the
 * end fills when the class is initialized. No two fields share a value, so a value maps back to
 * exactly one name, and a new entry needs a value not already used here.
 */
package com.dorvero.app.res;

/**
 * Silences unused-symbol warnings for these fields, and the warning that this suppression is
 * itself redundant; it has no effect at run time.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class StringKeys
{
	// Blank final whose value comes from the static block, so it is not a compile-time constant:
	// callers read it from this class at run time instead of having the number copied into their
	// own bytecode.
	public static final int copyright_part1;
	public static final int copyright_part2;
	// Its value, 2131230756, is one above appVersion's and one below app_name's, so the order of
	// declaration says nothing about the order of values.
	public static final int appDate;
	public static final int appVersion;
	// Initialized with a literal, so javac treats it as a constant and copies 2131230757 into
	// every class that reads it; changing the number here needs those classes recompiled as well.
	public static final int app_name = 2131230757;
	public static final int app_description = 2131230758;
	// Because it is assigned in the static block, it cannot be used as a switch case label or an
	// annotation argument, where Java accepts only constant expressions.
	public static final int mainActivityComponentName;
	// Holds an int identifier like every other field here.
	public static final int license_public_key = 2131230767;
	public static final int app_link;
	public static final int buy_link;
	public static final int lwp01_title = 2131230760;
	public static final int lwp01_description = 2131230761;
	public static final int dream_title = 2131230762;
	// Declared among the app entries, but its value, 2131230918, lies between
	// pref_hw_accel_unavailable_summary (917) and lwp01_pref_opengl_title (919).
	public static final int lwp01_pref_category1_title = 2131230918;
	public static final int pref_lastpicuri_key;
	public static final int pref_sensor_mode_key;
	public static final int pref_orientation_key;
	// Its static-block value, 2131230768, is the lowest of the pref_ keys and one below
	// pref_sensor_mode_key's, although it is declared after pref_orientation_key.
	public static final int pref_dummy_sensor_mode_key;
	public static final int pref_playlist_key;
	public static final int pref_showcase_key;
	public static final int pref_sensitivity_key;
	public static final int pref_info_dialog_playlist_key;
	public static final int pref_dummy_sensitivity_key;
	public static final int pref_shakefling_key;
	public static final int pref_playmode_backwards_key;
	public static final int pref_bg_color_key;
	public static final int pref_dummy_default_color_key;
	public static final int pref_bg_pattern_key;
	public static final int pref_playmode_save_key;
	public static final int pref_image_filter_level_key;
	public static final int pref_stretch_image_key;
	public static final int pref_support_translucent_key;
	public static final int pref_hw_acceleration_key;
	public static final int pref_inbuilt_movies_hash_key;
	public static final int pref_dummy_playlist_shuffle_key;
	public static final int pref_playlist_shuffle_key;
	public static final int pref_dummy_force_opengl_key;
	public static final int pref_force_opengl_key;
	// Only these four group keys have literals and count as constants; pref_group_share_key and
	// pref_group_about_key continue the run at 796 and 797 but are set in the static block.
	public static final int pref_group_image_key = 2131230792;
	public static final int pref_group_motion_key = 2131230793;
	public static final int pref_group_playlist_key = 2131230794;
	public static final int pref_group_advanced_key = 2131230795;
	public static final int pref_group_share_key;
	public static final int pref_group_about_key;
	public static final int lwp01_pref_lastpicuri_key;
	public static final int lwp01_pref_touch_key;
	public static final int lwp01_pref_opengl_key;
	public static final int lwp01_pref_framerate_key;
	public static final int lwp01_pref_linked_key;
	// These four literal keys, 803 to 806, fill the gap between lwp01_pref_framerate_key (802) and
	// lwp01_pref_image_filter_level_key (807), both of which are set in the static block.
	public static final int lwp01_pref_scrolled_lastpicuri_key = 2131230803;
	public static final int lwp01_pref_scrolled_x_key = 2131230804;
	public static final int lwp01_pref_scrolled_y_key = 2131230805;
	public static final int lwp01_pref_zoom_factor_key = 2131230806;
	public static final int lwp01_pref_image_filter_level_key;
	public static final int lwp01_pref_stretch_image_key;
	public static final int lwp01_pref_support_translucent_key;
	public static final int lwp01_pref_sensor_mode_key;
	public static final int lwp01_pref_dummy_sensor_mode_key;
	public static final int lwp01_pref_sensitivity_key;
	public static final int lwp01_pref_dummy_sensitivity_key;
	// Its value, 816, comes right after the two dream clock keys, which the static block sets to
	// 814 and 815.
	public static final int dream_pref_touch_key = 2131230816;
	public static final int dream_pref_linked_key = 2131230817;
	public static final int dream_pref_clock_key;
	public static final int dream_pref_clock_move_key;
	public static final int dream_pref_clock_title = 2131230931;
	public static final int dream_pref_clock_move_title = 2131230932;
	public static final int dream_pref_exp_title = 2131230933;
	public static final int dream_pref_exp_summary = 2131230934;
	// From here to dialog_save_playlist_overwrite_text the values rise by one per field, except
	// press_color_to_apply and pick_a_color, which jump to 935 and 936 before the run resumes at
	// 821.
	public static final int dialog_wait_title = 2131230818;
	public static final int dialog_wait_text = 2131230819;
	public static final int dialog_set_lwp_text = 2131230820;
	public static final int press_color_to_apply = 2131230935;
	public static final int pick_a_color = 2131230936;
	public static final int dialog_save_playlist_title = 2131230821;
	public static final int dialog_save_playlist_text = 2131230822;
	public static final int dialog_save_playlist_text2 = 2131230823;
	public static final int dialog_choose_playlist_file_title = 2131230824;
	public static final int dialog_load_playlist_title = 2131230825;
	public static final int dialog_load_playlist_text = 2131230826;
	public static final int dialog_reset_playlist_title = 2131230827;
	public static final int dialog_reset_playlist_text = 2131230828;
	public static final int dialog_clear_playlist_title = 2131230829;
	public static final int dialog_clear_playlist_text = 2131230830;
	public static final int dialog_playlist_view_info_title = 2131230831;
	public static final int dialog_playlist_view_info = 2131230832;
	public static final int dialog_assets_changed_title = 2131230833;
	public static final int dialog_assets_changed_text = 2131230834;
	public static final int dialog_default_color_title = 2131230835;
	public static final int dialog_default_color_text = 2131230836;
	public static final int dialog_save_playlist_overwrite_title = 2131230837;
	public static final int dialog_save_playlist_overwrite_text = 2131230838;
	// The error entries run from 839 to 849, one step per field, all as literals.
	public static final int error_no_sensor = 2131230839;
	public static final int error_movie_load = 2131230840;
	public static final int error_invalid_movie = 2131230841;
	public static final int error_movie_too_short = 2131230842;
	public static final int error_loading_some_movies = 2131230843;
	public static final int error_lwp_picker_not_found = 2131230844;
	public static final int error_license_check_failed = 2131230845;
	public static final int error_playlist_save = 2131230846;
	public static final int error_playlist_load = 2131230847;
	public static final int error_playlist_folder_empty = 2131230848;
	public static final int error_accessing_external_storage = 2131230849;
	public static final int info_movie_set_as_lwp = 2131230850;
	public static final int info_playlist_empty = 2131230851;
	public static final int info_playlist_empty_grid = 2131230852;
	public static final int info_playlist_empty_daydream = 2131230853;
	// The only info_ field without a literal; the static block gives it 854, between
	// info_playlist_empty_daydream (853) and info_clickme_widget (855).
	public static final int info_playlist_empty_widget;
	public static final int info_clickme_widget = 2131230855;
	// Among the option-menu entries the declaration order differs from the value order:
	// optmenu_openfile_text gets 856 and this field gets 857.
	public static final int optmenu_gridview_text;
	public static final int optmenu_openfile_text;
	public static final int optmenu_setlwp_text;
	public static final int optmenu_openlwppicker_text = 2131230859;
	public static final int optmenu_settings_text;
	public static final int optmenu_share_text = 2131230861;
	public static final int optmenu_about_text = 2131230862;
	public static final int optmenu_save_list_text;
	public static final int optmenu_load_list_text;
	public static final int optmenu_reset_list_text;
	public static final int optmenu_clear_list_text;
	public static final int optmenu_playlist_info;
	public static final int playlist_view_title = 2131230868;
	public static final int share_title;
	public static final int share_subject;
	public static final int toast_lwp_pick_description;
	public static final int toast_playmode_bounce;
	public static final int toast_playmode_forward;
	public static final int toast_playmode_backward;
	public static final int toast_playlist_save_ok;
	public static final int toast_restart_app;
	// Literal 878, one above toast_restart_app, whose value comes from the static block.
	public static final int toastPressAgainToExit = 2131230878;
	public static final int pref_category0_title = 2131230879;
	public static final int pref_category1_title = 2131230880;
	public static final int pref_category2_title = 2131230881;
	public static final int pref_category3_title = 2131230882;
	public static final int pref_category4_title = 2131230883;
	public static final int pref_category5_title = 2131230884;
	// The number in the name skips 6, but the value does not: this field gets 885, one above
	// pref_category5_title's 884.
	public static final int pref_category7_title = 2131230885;
	public static final int pref_category8_title = 2131230886;
	public static final int pref_sensor_mode_title = 2131230887;
	public static final int pref_sensor_mode_summary = 2131230888;
	// Set in the static block, while its summary just below has a literal; the same split applies
	// to pref_sensitivity_dialog_message and pref_hw_acceleration_summary.
	public static final int pref_sensitivity_title;
	public static final int pref_sensitivity_summary = 2131230890;
	public static final int pref_sensitivity_dialog_message;
	public static final int pref_shakefling_title = 2131230892;
	public static final int pref_shakefling_summary = 2131230893;
	public static final int pref_hw_acceleration_title = 2131230894;
	public static final int pref_hw_acceleration_summary;
	public static final int pref_image_filter_level_title = 2131230896;
	public static final int pref_image_filter_level_summary = 2131230897;
	public static final int pref_support_translucent_title = 2131230898;
	public static final int pref_support_translucent_summary = 2131230899;
	public static final int pref_stretch_image_title = 2131230900;
	public static final int pref_stretch_image_summary = 2131230901;
	public static final int pref_playmode_backwards_title = 2131230902;
	public static final int pref_playmode_backwards_summary = 2131230903;
	public static final int pref_playmode_save_title = 2131230904;
	public static final int pref_playmode_save_summary = 2131230905;
	public static final int pref_bg_color_title = 2131230906;
	public static final int pref_bg_color_summary = 2131230907;
	public static final int pref_default_color_title = 2131230908;
	public static final int pref_default_color_summary = 2131230909;
	public static final int pref_bg_pattern_title = 2131230910;
	public static final int pref_bg_pattern_summary = 2131230911;
	public static final int pref_bg_pattern_dialog_title = 2131230912;
	public static final int pref_playlist_shuffle_title = 2131230913;
	public static final int pref_playlist_shuffle_summary = 2131230914;
	public static final int pref_force_opengl_title = 2131230915;
	public static final int pref_force_opengl_summary = 2131230916;
	// The static block gives this field 2131230917, the highest value assigned there.
	public static final int pref_hw_accel_unavailable_summary;
	public static final int lwp01_pref_opengl_title = 2131230919;
	public static final int lwp01_pref_opengl_summary = 2131230920;
	public static final int lwp01_pref_touch_title = 2131230921;
	public static final int lwp01_pref_touch_summary = 2131230922;
	public static final int lwp01_pref_linked_title = 2131230923;
	public static final int lwp01_pref_linked_summary = 2131230924;
	public static final int lwp01_pref_framerate_title = 2131230925;
	public static final int lwp01_pref_framerate_summary = 2131230926;
	public static final int lwp01_pref_exp_title = 2131230927;
	public static final int lwp01_pref_exp_summary = 2131230928;
	public static final int lwp01_pref_playstore_title = 2131230929;
	public static final int lwp01_pref_playstore_summary = 2131230930;
	// Declared last, but its value, 871, lies between share_subject (870) and
	// toast_lwp_pick_description (872).
	public static final int filename_playlist_default = 2131230871;
	
	
	// Runs once, when the JVM first initializes StringKeys, before any blank final here can be
	// read. javac requires each blank final to be assigned exactly once on this path, so dropping
	// a line or adding a second assignment fails compilation. Reading a literal-initialized field
	// from another class does not start this block, because that number is already copied into the
	// reader.
	static
	{
		copyright_part1 = 2131230763;
		copyright_part2 = 2131230764;
		appDate = 2131230756;
		appVersion = 2131230755;
		mainActivityComponentName = 2131230759;
		app_link = 2131230765;
		buy_link = 2131230766;
		// Assignments follow the order in which the fields are declared, not their values:
		// pref_lastpicuri_key gets 770 before pref_sensor_mode_key gets 769.
		pref_lastpicuri_key = 2131230770;
		pref_sensor_mode_key = 2131230769;
		pref_orientation_key = 2131230772;
		pref_dummy_sensor_mode_key = 2131230768;
		pref_playlist_key = 2131230771;
		pref_showcase_key = 2131230773;
		pref_sensitivity_key = 2131230775;
		pref_info_dialog_playlist_key = 2131230774;
		pref_dummy_sensitivity_key = 2131230776;
		pref_shakefling_key = 2131230778;
		pref_playmode_backwards_key = 2131230777;
		pref_bg_color_key = 2131230779;
		pref_dummy_default_color_key = 2131230782;
		pref_bg_pattern_key = 2131230780;
		pref_playmode_save_key = 2131230781;
		pref_image_filter_level_key = 2131230784;
		pref_stretch_image_key = 2131230783;
		pref_support_translucent_key = 2131230786;
		pref_hw_acceleration_key = 2131230785;
		pref_inbuilt_movies_hash_key = 2131230787;
		pref_dummy_playlist_shuffle_key = 2131230788;
		pref_playlist_shuffle_key = 2131230789;
		pref_dummy_force_opengl_key = 2131230791;
		pref_force_opengl_key = 2131230790;
		pref_group_share_key = 2131230796;
		pref_group_about_key = 2131230797;
		lwp01_pref_lastpicuri_key = 2131230798;
		lwp01_pref_touch_key = 2131230800;
		lwp01_pref_opengl_key = 2131230799;
		lwp01_pref_framerate_key = 2131230802;
		lwp01_pref_linked_key = 2131230801;
		lwp01_pref_image_filter_level_key = 2131230807;
		lwp01_pref_stretch_image_key = 2131230808;
		lwp01_pref_support_translucent_key = 2131230809;
		lwp01_pref_sensor_mode_key = 2131230810;
		lwp01_pref_dummy_sensor_mode_key = 2131230811;
		lwp01_pref_sensitivity_key = 2131230812;
		lwp01_pref_dummy_sensitivity_key = 2131230813;
		dream_pref_clock_key = 2131230814;
		dream_pref_clock_move_key = 2131230815;
		info_playlist_empty_widget = 2131230854;
		optmenu_gridview_text = 2131230857;
		optmenu_openfile_text = 2131230856;
		optmenu_setlwp_text = 2131230858;
		optmenu_settings_text = 2131230860;
		optmenu_save_list_text = 2131230863;
		optmenu_load_list_text = 2131230864;
		optmenu_reset_list_text = 2131230865;
		optmenu_clear_list_text = 2131230866;
		optmenu_playlist_info = 2131230867;
		share_title = 2131230869;
		share_subject = 2131230870;
		toast_lwp_pick_description = 2131230872;
		toast_playmode_bounce = 2131230873;
		toast_playmode_forward = 2131230874;
		toast_playmode_backward = 2131230875;
		toast_playlist_save_ok = 2131230876;
		toast_restart_app = 2131230877;
		// These four are the only title, summary or message fields filled here; the other fields
		// of that kind have literals.
		pref_sensitivity_title = 2131230889;
		pref_sensitivity_dialog_message = 2131230891;
		pref_hw_acceleration_summary = 2131230895;
		pref_hw_accel_unavailable_summary = 2131230917;
	}
	
	
}
