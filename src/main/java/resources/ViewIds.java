/*
 * Maps view, action and tag names to fixed int identifiers, so code can find views by id and store
 * per-view tags under them. Most fields are constant-initialized and inlined into callers at
 * compile time, while the clickable-span action id and most tag ids are blank finals set in the
 * static block and read at run time.
 */
package resources;

public final class ViewIds {
    /**
     * Set in the static block to 2131361811, just below accessibility_custom_action_0, so the
     * clickable-span action and the custom actions form one consecutive run.
     */
    public static final int accessibility_action_clickable_span;
    /**
     * The custom action ids follow the string order of their names, not numeric order: _0 is
     * 2131361812, _1 is 2131361813, _10 is 2131361814, and _2 only comes after _19, at 2131361824,
     * so the suffix is not an offset from _0.
     */
    public static final int accessibility_custom_action_0 = 2131361812;
    public static final int accessibility_custom_action_1 = 2131361813;
    public static final int accessibility_custom_action_10 = 2131361814;
    public static final int accessibility_custom_action_11 = 2131361815;
    public static final int accessibility_custom_action_12 = 2131361816;
    public static final int accessibility_custom_action_13 = 2131361817;
    public static final int accessibility_custom_action_14 = 2131361818;
    public static final int accessibility_custom_action_15 = 2131361819;
    public static final int accessibility_custom_action_16 = 2131361820;
    public static final int accessibility_custom_action_17 = 2131361821;
    public static final int accessibility_custom_action_18 = 2131361822;
    public static final int accessibility_custom_action_19 = 2131361823;
    public static final int accessibility_custom_action_2 = 2131361824;
    public static final int accessibility_custom_action_20 = 2131361825;
    public static final int accessibility_custom_action_21 = 2131361826;
    public static final int accessibility_custom_action_22 = 2131361827;
    public static final int accessibility_custom_action_23 = 2131361828;
    public static final int accessibility_custom_action_24 = 2131361829;
    public static final int accessibility_custom_action_25 = 2131361830;
    public static final int accessibility_custom_action_26 = 2131361831;
    public static final int accessibility_custom_action_27 = 2131361832;
    public static final int accessibility_custom_action_28 = 2131361833;
    public static final int accessibility_custom_action_29 = 2131361834;
    public static final int accessibility_custom_action_3 = 2131361835;
    public static final int accessibility_custom_action_30 = 2131361836;
    public static final int accessibility_custom_action_31 = 2131361837;
    public static final int accessibility_custom_action_4 = 2131361838;
    public static final int accessibility_custom_action_5 = 2131361839;
    public static final int accessibility_custom_action_6 = 2131361840;
    public static final int accessibility_custom_action_7 = 2131361841;
    public static final int accessibility_custom_action_8 = 2131361842;
    public static final int accessibility_custom_action_9 = 2131361843;
    /**
     * From here the values are no longer consecutive: action_container is 2131361852 while
     * action_divider is 2131361854, so an id cannot be derived by adding to its neighbour.
     */
    public static final int action_container = 2131361852;
    public static final int action_divider = 2131361854;
    public static final int action_image = 2131361855;
    public static final int action_text = 2131361862;
    public static final int actions = 2131361863;
    public static final int async = 2131361887;
    public static final int blocking = 2131361896;
    public static final int chronometer = 2131361927;
    public static final int dialog_button = 2131361958;
    public static final int forever = 2131362059;
    public static final int icon = 2131362077;
    public static final int icon_group = 2131362078;
    public static final int info = 2131362084;
    public static final int italic = 2131362086;
    public static final int line1 = 2131362129;
    public static final int line3 = 2131362130;
    public static final int normal = 2131362203;
    public static final int notification_background = 2131362204;
    public static final int notification_main_column = 2131362205;
    public static final int notification_main_column_container = 2131362206;
    public static final int right_icon = 2131362250;
    public static final int right_side = 2131362251;
    /**
     * The tag ids from here to tag_unhandled_key_listeners are blank finals filled in by the
     * static block, except tag_transition_group, which keeps an inline constant; together they
     * cover 2131362324 to 2131362331 with no gaps.
     */
    public static final int tag_accessibility_actions;
    public static final int tag_accessibility_clickable_spans;
    public static final int tag_accessibility_heading;
    public static final int tag_accessibility_pane_title;
    public static final int tag_screen_reader_focusable;
    /**
     * Unlike its neighbours this tag is a compile-time constant, so referencing it does not
     * trigger the class's static initialization.
     */
    public static final int tag_transition_group = 2131362329;
    public static final int tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners;
    public static final int text = 2131362336;
    public static final int text2 = 2131362337;
    public static final int time = 2131362359;
    public static final int title = 2131362364;

    static {
        // The block runs once when the class initializes, so these fields hold their values from
        // the first non-constant access onward; the order of the assignments has no effect on the
        // results.
        accessibility_action_clickable_span = 2131361811;
        tag_accessibility_actions = 2131362324;
        tag_accessibility_clickable_spans = 2131362325;
        tag_accessibility_heading = 2131362326;
        tag_accessibility_pane_title = 2131362327;
        tag_screen_reader_focusable = 2131362328;
        tag_unhandled_key_event_manager = 2131362330;
        tag_unhandled_key_listeners = 2131362331;
    }
}
