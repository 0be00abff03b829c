/*
 * Lists int identifiers for the dimensions used by compat buttons, compat controls and
 * notification layouts, all as compile-time constants that referencing classes inline when they
 * are compiled.
 */
package resources;

/**
 * Every field has a constant initializer, so a changed value reaches callers only once they are
 * recompiled.
 */
public final class DimenIds {
    public static final int compat_button_inset_horizontal_material = 2131165930;
    public static final int compat_button_inset_vertical_material = 2131165931;
    public static final int compat_button_padding_horizontal_material = 2131165932;
    public static final int compat_button_padding_vertical_material = 2131165933;
    public static final int compat_control_corner_material = 2131165934;
    public static final int compat_notification_large_icon_max_height = 2131165935;
    public static final int compat_notification_large_icon_max_width = 2131165936;
    /**
     * Within each name group the values rise in steps of one: the compat entries run from
     * 2131165930 to 2131165936 and the notification entries from 2131166200 to 2131166214.
     */
    public static final int notification_action_icon_size = 2131166200;
    public static final int notification_action_text_size = 2131166201;
    public static final int notification_big_circle_margin = 2131166202;
    public static final int notification_content_margin_start = 2131166203;
    public static final int notification_large_icon_height = 2131166204;
    public static final int notification_large_icon_width = 2131166205;
    public static final int notification_main_column_padding_top = 2131166206;
    public static final int notification_media_narrow_margin = 2131166207;
    public static final int notification_right_icon_size = 2131166208;
    public static final int notification_right_side_padding_top = 2131166209;
    public static final int notification_small_icon_background_padding = 2131166210;
    public static final int notification_small_icon_size_as_large = 2131166211;
    public static final int notification_subtext_size = 2131166212;
    public static final int notification_top_pad = 2131166213;
    public static final int notification_top_pad_large_text = 2131166214;
}
