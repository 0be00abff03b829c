/*
 * Holds 117 named int constants, each a fixed hexadecimal code under the prefix 0x7f07, so that
 * other code can name a value instead of writing the number. Nothing here runs: there are no
 * methods, no mutable state and no required call order. Every field is a compile-time constant,
 * and the Java compiler copies it into each class that reads it. The values are all distinct and
 * rise from top to bottom, so any of them can sit together as case labels in one switch without a
 * duplicate-label error.
 */
package app.resources;

/**
 * The class is final and is read only through its static fields, so no instance is ever needed.
 * Each field is a constant expression, so a changed value reaches a caller only when that caller
 * is recompiled. A caller compiled earlier keeps the old number.
 */
public final class DimenResources {
	/**
	 * The first run of consecutive codes starts here. From this field through
	 * abc_text_size_title_material_toolbar, each value is one more than the one above, from
	 * 0x7f070294 to 0x7f0702e1, which makes 78 entries.
	 */
	public static final int abc_action_bar_content_inset_material = 0x7f070294;
	public static final int abc_action_bar_content_inset_with_nav = 0x7f070295;
	public static final int abc_action_bar_default_height_material = 0x7f070296;
	public static final int abc_action_bar_default_padding_end_material = 0x7f070297;
	public static final int abc_action_bar_default_padding_start_material = 0x7f070298;
	public static final int abc_action_bar_elevation_material = 0x7f070299;
	public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07029a;
	public static final int abc_action_bar_overflow_padding_end_material = 0x7f07029b;
	public static final int abc_action_bar_overflow_padding_start_material = 0x7f07029c;
	public static final int abc_action_bar_stacked_max_height = 0x7f07029d;
	public static final int abc_action_bar_stacked_tab_max_width = 0x7f07029e;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07029f;
	public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0702a0;
	public static final int abc_action_button_min_height_material = 0x7f0702a1;
	public static final int abc_action_button_min_width_material = 0x7f0702a2;
	public static final int abc_action_button_min_width_overflow_material = 0x7f0702a3;
	public static final int abc_alert_dialog_button_bar_height = 0x7f0702a4;
	public static final int abc_alert_dialog_button_dimen = 0x7f0702a5;
	public static final int abc_button_inset_horizontal_material = 0x7f0702a6;
	public static final int abc_button_inset_vertical_material = 0x7f0702a7;
	public static final int abc_button_padding_horizontal_material = 0x7f0702a8;
	public static final int abc_button_padding_vertical_material = 0x7f0702a9;
	public static final int abc_cascading_menus_min_smallest_width = 0x7f0702aa;
	public static final int abc_config_prefDialogWidth = 0x7f0702ab;
	public static final int abc_control_corner_material = 0x7f0702ac;
	public static final int abc_control_inset_material = 0x7f0702ad;
	public static final int abc_control_padding_material = 0x7f0702ae;
	public static final int abc_dialog_corner_radius_material = 0x7f0702af;
	/**
	 * The fixed_height and fixed_width constants come as _major and _minor pairs with consecutive
	 * codes 0x7f0702b0 to 0x7f0702b3. They are four independent fields, and nothing in the class
	 * relates one value to another.
	 */
	public static final int abc_dialog_fixed_height_major = 0x7f0702b0;
	public static final int abc_dialog_fixed_height_minor = 0x7f0702b1;
	public static final int abc_dialog_fixed_width_major = 0x7f0702b2;
	public static final int abc_dialog_fixed_width_minor = 0x7f0702b3;
	public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f0702b4;
	public static final int abc_dialog_list_padding_top_no_title = 0x7f0702b5;
	public static final int abc_dialog_min_width_major = 0x7f0702b6;
	public static final int abc_dialog_min_width_minor = 0x7f0702b7;
	public static final int abc_dialog_padding_material = 0x7f0702b8;
	public static final int abc_dialog_padding_top_material = 0x7f0702b9;
	public static final int abc_dialog_title_divider_material = 0x7f0702ba;
	/**
	 * Each _dark and _light pair here and below is two separate constants with separate codes,
	 * such as 0x7f0702bb and 0x7f0702bc. Code that picks one of them by a flag must name both,
	 * because only their spelling links them.
	 */
	public static final int abc_disabled_alpha_material_dark = 0x7f0702bb;
	public static final int abc_disabled_alpha_material_light = 0x7f0702bc;
	public static final int abc_dropdownitem_icon_width = 0x7f0702bd;
	public static final int abc_dropdownitem_text_padding_left = 0x7f0702be;
	public static final int abc_dropdownitem_text_padding_right = 0x7f0702bf;
	public static final int abc_edit_text_inset_bottom_material = 0x7f0702c0;
	public static final int abc_edit_text_inset_horizontal_material = 0x7f0702c1;
	public static final int abc_edit_text_inset_top_material = 0x7f0702c2;
	public static final int abc_floating_window_z = 0x7f0702c3;
	public static final int abc_list_item_height_large_material = 0x7f0702c4;
	public static final int abc_list_item_height_material = 0x7f0702c5;
	public static final int abc_list_item_height_small_material = 0x7f0702c6;
	public static final int abc_list_item_padding_horizontal_material = 0x7f0702c7;
	public static final int abc_panel_menu_list_width = 0x7f0702c8;
	public static final int abc_progress_bar_height_material = 0x7f0702c9;
	public static final int abc_search_view_preferred_height = 0x7f0702ca;
	public static final int abc_search_view_preferred_width = 0x7f0702cb;
	public static final int abc_seekbar_track_background_height_material = 0x7f0702cc;
	public static final int abc_seekbar_track_progress_height_material = 0x7f0702cd;
	public static final int abc_select_dialog_padding_start_material = 0x7f0702ce;
	public static final int abc_switch_padding = 0x7f0702cf;
	/**
	 * The text_size names run from 0x7f0702d0 to 0x7f0702e1. Each code is written out rather than
	 * computed, so inserting a new name among them changes no existing value.
	 */
	public static final int abc_text_size_body_1_material = 0x7f0702d0;
	public static final int abc_text_size_body_2_material = 0x7f0702d1;
	public static final int abc_text_size_button_material = 0x7f0702d2;
	public static final int abc_text_size_caption_material = 0x7f0702d3;
	/**
	 * display_1 through display_4 carry codes 0x7f0702d4 to 0x7f0702d7. The digit in each name
	 * does not match the last hex digit of its code, so neither can be worked out from the other.
	 */
	public static final int abc_text_size_display_1_material = 0x7f0702d4;
	public static final int abc_text_size_display_2_material = 0x7f0702d5;
	public static final int abc_text_size_display_3_material = 0x7f0702d6;
	public static final int abc_text_size_display_4_material = 0x7f0702d7;
	public static final int abc_text_size_headline_material = 0x7f0702d8;
	public static final int abc_text_size_large_material = 0x7f0702d9;
	public static final int abc_text_size_medium_material = 0x7f0702da;
	public static final int abc_text_size_menu_header_material = 0x7f0702db;
	public static final int abc_text_size_menu_material = 0x7f0702dc;
	public static final int abc_text_size_small_material = 0x7f0702dd;
	public static final int abc_text_size_subhead_material = 0x7f0702de;
	public static final int abc_text_size_subtitle_material_toolbar = 0x7f0702df;
	public static final int abc_text_size_title_material = 0x7f0702e0;
	public static final int abc_text_size_title_material_toolbar = 0x7f0702e1;
	/**
	 * A new run begins here. The code jumps from 0x7f0702e1 to 0x7f0702ea, a step of 9, so codes
	 * cannot be derived by counting lines and each must be copied exactly as written.
	 */
	public static final int compat_button_inset_horizontal_material = 0x7f0702ea;
	public static final int compat_button_inset_vertical_material = 0x7f0702eb;
	public static final int compat_button_padding_horizontal_material = 0x7f0702ec;
	public static final int compat_button_padding_vertical_material = 0x7f0702ed;
	public static final int compat_control_corner_material = 0x7f0702ee;
	/**
	 * This pair, 0x7f0702ef and 0x7f0702f0, is distinct from notification_large_icon_height and
	 * notification_large_icon_width further down. Similar names in this class never share a code.
	 */
	public static final int compat_notification_large_icon_max_height = 0x7f0702ef;
	public static final int compat_notification_large_icon_max_width = 0x7f0702f0;
	/**
	 * The code jumps again, from 0x7f0702f0 to 0x7f070321, a step of 49. The two entries here are
	 * adjacent to each other.
	 */
	public static final int disabled_alpha_material_dark = 0x7f070321;
	public static final int disabled_alpha_material_light = 0x7f070322;
	/**
	 * 0x7f070346 follows 0x7f070322, a step of 36. The seven entries from here through
	 * hint_pressed_alpha_material_light run consecutively up to 0x7f07034c.
	 */
	public static final int highlight_alpha_material_colored = 0x7f070346;
	public static final int highlight_alpha_material_dark = 0x7f070347;
	public static final int highlight_alpha_material_light = 0x7f070348;
	public static final int hint_alpha_material_dark = 0x7f070349;
	public static final int hint_alpha_material_light = 0x7f07034a;
	public static final int hint_pressed_alpha_material_dark = 0x7f07034b;
	public static final int hint_pressed_alpha_material_light = 0x7f07034c;
	/**
	 * After a step of 172 from 0x7f07034c, the notification_ names span 0x7f0703f8 to 0x7f070406,
	 * which is fifteen consecutive codes.
	 */
	public static final int notification_action_icon_size = 0x7f0703f8;
	public static final int notification_action_text_size = 0x7f0703f9;
	public static final int notification_big_circle_margin = 0x7f0703fa;
	public static final int notification_content_margin_start = 0x7f0703fb;
	public static final int notification_large_icon_height = 0x7f0703fc;
	public static final int notification_large_icon_width = 0x7f0703fd;
	public static final int notification_main_column_padding_top = 0x7f0703fe;
	public static final int notification_media_narrow_margin = 0x7f0703ff;
	public static final int notification_right_icon_size = 0x7f070400;
	public static final int notification_right_side_padding_top = 0x7f070401;
	public static final int notification_small_icon_background_padding = 0x7f070402;
	public static final int notification_small_icon_size_as_large = 0x7f070403;
	public static final int notification_subtext_size = 0x7f070404;
	public static final int notification_top_pad = 0x7f070405;
	public static final int notification_top_pad_large_text = 0x7f070406;
	/**
	 * The last run is eight codes from 0x7f07040d to 0x7f070414, reached by a step of 7. The
	 * ascending order holds to the end, so tooltip_y_offset_touch has the largest code in the
	 * class.
	 */
	public static final int tooltip_corner_radius = 0x7f07040d;
	public static final int tooltip_horizontal_padding = 0x7f07040e;
	public static final int tooltip_margin = 0x7f07040f;
	public static final int tooltip_precise_anchor_extra_offset = 0x7f070410;
	public static final int tooltip_precise_anchor_threshold = 0x7f070411;
	public static final int tooltip_vertical_padding = 0x7f070412;
	public static final int tooltip_y_offset_non_touch = 0x7f070413;
	public static final int tooltip_y_offset_touch = 0x7f070414;
}
