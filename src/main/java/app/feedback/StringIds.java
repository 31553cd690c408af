/*
 * Holds integer identifiers as public static final ints and has no methods. Most are constant
 * expressions that javac copies into each class that reads them, so changing a value means
 * rebuilding those readers. Seven are blank finals set in the static block, so readers such as
 * RatingState fetch them at run time. Values rise with the names in ASCII order, and the seven
 * late ones fit that order too, even though four of them are declared out of it at the top.
 */
package app.feedback;

/**
 * The class is final so it cannot be extended, and every member is static, so nothing needs an
 * instance.
 */
public final class StringIds {

    /**
     * Declared before the abc_ names but valued 2131820708, between feedback_label at 2131820706
     * and feedback_text_label at 2131820709, so declaration order says nothing about value order.
     */
    public static final int feedback_msg_error;

    public static final int negative_rate_dialog;

    public static final int positive_rate_dialog;

    /**
     * RatingState's dialogTextRes starts with this field. Its value, 2131820819, sits one below
     * rate_label at 2131820820.
     */
    public static final int rate_dialog;

    /**
     * First of a run that rises by exactly one per name, from 2131820544 here to 2131820570 at
     * abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description = 2131820544;

    public static final int abc_action_bar_up_description = 2131820545;

    public static final int abc_action_menu_overflow_description = 2131820546;

    public static final int abc_action_mode_done = 2131820547;

    public static final int abc_activity_chooser_view_see_all = 2131820548;

    public static final int abc_activitychooserview_choose_application = 2131820549;

    public static final int abc_capital_off = 2131820550;

    public static final int abc_capital_on = 2131820551;

    public static final int abc_menu_alt_shortcut_label = 2131820552;

    public static final int abc_menu_ctrl_shortcut_label = 2131820553;

    public static final int abc_menu_delete_shortcut_label = 2131820554;

    public static final int abc_menu_enter_shortcut_label = 2131820555;

    public static final int abc_menu_function_shortcut_label = 2131820556;

    public static final int abc_menu_meta_shortcut_label = 2131820557;

    public static final int abc_menu_shift_shortcut_label = 2131820558;

    public static final int abc_menu_space_shortcut_label = 2131820559;

    public static final int abc_menu_sym_shortcut_label = 2131820560;

    public static final int abc_prepend_shortcut_label = 2131820561;

    public static final int abc_search_hint = 2131820562;

    public static final int abc_searchview_description_clear = 2131820563;

    public static final int abc_searchview_description_query = 2131820564;

    public static final int abc_searchview_description_search = 2131820565;

    public static final int abc_searchview_description_submit = 2131820566;

    public static final int abc_searchview_description_voice = 2131820567;

    public static final int abc_shareactionprovider_share_with = 2131820568;

    public static final int abc_shareactionprovider_share_with_application = 2131820569;

    public static final int abc_toolbar_collapse_description = 2131820570;

    /**
     * app_name jumps to 2131820590, twenty above the end of that run, so an id cannot be computed
     * by offset from a neighbour.
     */
    public static final int app_name = 2131820590;

    public static final int appbar_scrolling_view_behavior = 2131820591;

    public static final int bottom_sheet_behavior = 2131820603;

    public static final int character_counter_content_description = 2131820606;

    public static final int character_counter_overflowed_content_description = 2131820607;

    public static final int character_counter_pattern = 2131820608;

    public static final int chip_text = 2131820611;

    public static final int clear_text_end_icon_content_description = 2131820618;

    /**
     * Blank final set to 2131820645 in the static block, which places it between
     * clear_text_end_icon_content_description at 2131820618 and error_icon_content_description at
     * 2131820651.
     */
    public static final int email_client_error_label;

    public static final int error_icon_content_description = 2131820651;

    public static final int exposed_dropdown_menu_content_description = 2131820684;

    public static final int fab_transformation_scrim_behavior = 2131820685;

    public static final int fab_transformation_sheet_behavior = 2131820686;

    /**
     * Set to 2131820704 in the static block, one below feedback_hint.
     */
    public static final int feedback_attachment;

    public static final int feedback_hint = 2131820705;

    /**
     * ViewIds declares a feedback_label with a different value, so keep the class name when
     * reading either one.
     */
    public static final int feedback_label = 2131820706;

    public static final int feedback_text_label = 2131820709;

    public static final int hide_bottom_view_on_scroll_behavior = 2131820722;

    public static final int icon_content_description = 2131820725;

    public static final int later_label = 2131820729;

    public static final int mtrl_badge_numberless_content_description = 2131820748;

    public static final int mtrl_chip_close_icon_content_description = 2131820749;

    public static final int mtrl_exceed_max_badge_number_suffix = 2131820750;

    public static final int mtrl_picker_a11y_next_month = 2131820751;

    public static final int mtrl_picker_a11y_prev_month = 2131820752;

    public static final int mtrl_picker_announce_current_selection = 2131820753;

    public static final int mtrl_picker_cancel = 2131820754;

    public static final int mtrl_picker_confirm = 2131820755;

    public static final int mtrl_picker_date_format = 2131820756;

    public static final int mtrl_picker_date_format_without_year = 2131820757;

    public static final int mtrl_picker_date_header_selected = 2131820758;

    public static final int mtrl_picker_date_header_title = 2131820759;

    public static final int mtrl_picker_date_header_unselected = 2131820760;

    public static final int mtrl_picker_day_of_week_column_header = 2131820761;

    public static final int mtrl_picker_invalid_format = 2131820762;

    public static final int mtrl_picker_invalid_range = 2131820763;

    public static final int mtrl_picker_navigate_to_year_description = 2131820764;

    public static final int mtrl_picker_out_of_range = 2131820765;

    public static final int mtrl_picker_range_header_only_end_selected = 2131820766;

    public static final int mtrl_picker_range_header_only_start_selected = 2131820767;

    public static final int mtrl_picker_range_header_selected = 2131820768;

    public static final int mtrl_picker_range_header_title = 2131820769;

    public static final int mtrl_picker_range_header_unselected = 2131820770;

    public static final int mtrl_picker_save = 2131820771;

    public static final int mtrl_picker_text_input_date_format = 2131820772;

    public static final int mtrl_picker_text_input_date_hint = 2131820773;

    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820774;

    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820775;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820776;

    public static final int mtrl_picker_toggle_to_day_selection = 2131820777;

    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820778;

    public static final int mtrl_picker_toggle_to_year_selection = 2131820779;

    public static final int never_label = 2131820784;

    public static final int password_toggle_content_description = 2131820800;

    public static final int path_password_eye = 2131820802;

    public static final int path_password_eye_mask_strike_through = 2131820803;

    public static final int path_password_eye_mask_visible = 2131820804;

    public static final int path_password_strike_through = 2131820805;

    public static final int rate_label = 2131820820;

    public static final int rating_title = 2131820821;

    public static final int search_menu_title = 2131820835;

    public static final int send_label = 2131820837;

    /**
     * Set to 2131820838 in the static block, one above send_label.
     */
    public static final int send_using;

    /**
     * This is the largest value here, 2131820862, and like every value it fits well inside the int
     * range.
     */
    public static final int status_bar_notification_info_overflow = 2131820862;

    static {
        // This block runs once, at the latest on the first read of any of these seven fields;
        // reading the constant fields does not trigger it. Each blank final must be assigned
        // exactly once here or the class does not compile.
        email_client_error_label = 2131820645;
        feedback_attachment = 2131820704;
        feedback_msg_error = 2131820708;
        // negative_rate_dialog at 2131820783 and positive_rate_dialog at 2131820814 are the two
        // values that RatingState.setPositive chooses between.
        negative_rate_dialog = 2131820783;
        positive_rate_dialog = 2131820814;
        rate_dialog = 2131820819;
        send_using = 2131820838;
    }

}
