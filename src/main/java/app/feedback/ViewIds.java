/*
 * Holds integer identifiers as public static final ints, one per name, and has no methods. Most
 * are constant expressions that javac copies into every class that reads them, so changing one
 * means recompiling those readers. Six are blank finals that get their values in the static block
 * when the class is initialized, so readers fetch those at run time. Values rise with the names in
 * ASCII order, with uppercase before lowercase, and the six late fields fit that order too.
 */
package app.feedback;

/**
 * The class is final so it cannot be extended. With no constructor declared, Java supplies a
 * public no-argument one, but every member is static.
 */
public final class ViewIds {

    /**
     * Uppercase names sort before lowercase ones in ASCII, so these eight take the lowest values,
     * from 2131296257 to 2131296269.
     */
    public static final int BOTTOM_END = 2131296257;

    public static final int BOTTOM_START = 2131296258;

    /**
     * NO_DEBUG is four above BOTTOM_START, not one. Values skip numbers, so never derive one id
     * from another by offset.
     */
    public static final int NO_DEBUG = 2131296262;

    public static final int SHOW_ALL = 2131296264;

    public static final int SHOW_PATH = 2131296265;

    public static final int SHOW_PROGRESS = 2131296266;

    public static final int TOP_END = 2131296268;

    public static final int TOP_START = 2131296269;

    /**
     * This is the first lowercase name, one above TOP_START at 2131296269.
     */
    public static final int accelerate = 2131296270;

    public static final int accessibility_action_clickable_span = 2131296272;

    /**
     * The 32 accessibility_custom_action_ names sort as text, not by number: _0, _1, _10 through
     * _19, then _2. So _0, _1 and _10 get 2131296273, 2131296274 and 2131296275.
     */
    public static final int accessibility_custom_action_0 = 2131296273;

    public static final int accessibility_custom_action_1 = 2131296274;

    public static final int accessibility_custom_action_10 = 2131296275;

    public static final int accessibility_custom_action_11 = 2131296276;

    public static final int accessibility_custom_action_12 = 2131296277;

    public static final int accessibility_custom_action_13 = 2131296278;

    public static final int accessibility_custom_action_14 = 2131296279;

    public static final int accessibility_custom_action_15 = 2131296280;

    public static final int accessibility_custom_action_16 = 2131296281;

    public static final int accessibility_custom_action_17 = 2131296282;

    public static final int accessibility_custom_action_18 = 2131296283;

    public static final int accessibility_custom_action_19 = 2131296284;

    /**
     * _2 is 2131296285, twelve above _0, because _1 and the ten names _10 to _19 sort between
     * them. The numeric suffix cannot be used to compute an id.
     */
    public static final int accessibility_custom_action_2 = 2131296285;

    public static final int accessibility_custom_action_20 = 2131296286;

    public static final int accessibility_custom_action_21 = 2131296287;

    public static final int accessibility_custom_action_22 = 2131296288;

    public static final int accessibility_custom_action_23 = 2131296289;

    public static final int accessibility_custom_action_24 = 2131296290;

    public static final int accessibility_custom_action_25 = 2131296291;

    public static final int accessibility_custom_action_26 = 2131296292;

    public static final int accessibility_custom_action_27 = 2131296293;

    public static final int accessibility_custom_action_28 = 2131296294;

    public static final int accessibility_custom_action_29 = 2131296295;

    public static final int accessibility_custom_action_3 = 2131296296;

    public static final int accessibility_custom_action_30 = 2131296297;

    /**
     * _31 at 2131296298 is followed directly by _4 at 2131296299, the same text ordering again.
     */
    public static final int accessibility_custom_action_31 = 2131296298;

    public static final int accessibility_custom_action_4 = 2131296299;

    public static final int accessibility_custom_action_5 = 2131296300;

    public static final int accessibility_custom_action_6 = 2131296301;

    public static final int accessibility_custom_action_7 = 2131296302;

    public static final int accessibility_custom_action_8 = 2131296303;

    /**
     * This is the last of the 32, at 2131296304.
     */
    public static final int accessibility_custom_action_9 = 2131296304;

    /**
     * action0 at 2131296305 comes next because 'acc' sorts before 'act'.
     */
    public static final int action0 = 2131296305;

    public static final int action_bar = 2131296307;

    public static final int action_bar_activity_content = 2131296308;

    public static final int action_bar_container = 2131296309;

    public static final int action_bar_root = 2131296310;

    public static final int action_bar_spinner = 2131296311;

    public static final int action_bar_subtitle = 2131296312;

    public static final int action_bar_title = 2131296313;

    public static final int action_container = 2131296315;

    public static final int action_context_bar = 2131296316;

    public static final int action_divider = 2131296320;

    public static final int action_image = 2131296322;

    public static final int action_menu_divider = 2131296324;

    public static final int action_menu_presenter = 2131296325;

    public static final int action_mode_bar = 2131296327;

    public static final int action_mode_bar_stub = 2131296328;

    public static final int action_mode_close_button = 2131296329;

    public static final int action_text = 2131296334;

    public static final int actions = 2131296335;

    public static final int activity_chooser_view_content = 2131296336;

    public static final int add = 2131296337;

    public static final int alertTitle = 2131296338;

    public static final int aligned = 2131296339;

    public static final int animateToEnd = 2131296343;

    public static final int animateToStart = 2131296344;

    public static final int anticipate = 2131296345;

    /**
     * Blank final set to 2131296346 in the static block, which keeps it between anticipate at
     * 2131296345 and asConfigured at 2131296347. Because it is not a constant expression, it
     * cannot serve as a switch case label, and reading it runs the class initializer first.
     */
    public static final int appbar;

    public static final int asConfigured = 2131296347;

    public static final int async = 2131296348;

    public static final int attachment = 2131296349;

    public static final int auto = 2131296351;

    public static final int autoComplete = 2131296352;

    public static final int autoCompleteToEnd = 2131296353;

    public static final int autoCompleteToStart = 2131296354;

    public static final int baseline = 2131296358;

    public static final int blocking = 2131296362;

    /**
     * Names are case-sensitive, so bottom at 2131296364 and BOTTOM_END at 2131296257 are separate
     * fields with separate values.
     */
    public static final int bottom = 2131296364;

    public static final int bounce = 2131296365;

    public static final int btn_feedback = 2131296366;

    public static final int btn_later = 2131296367;

    public static final int btn_never = 2131296368;

    /**
     * btn_rate is 2131296370, two above btn_never, which is another gap in the sequence.
     */
    public static final int btn_rate = 2131296370;

    public static final int buttonPanel = 2131296372;

    public static final int cancel_action = 2131296384;

    public static final int cancel_button = 2131296385;

    public static final int center = 2131296387;

    public static final int chain = 2131296390;

    public static final int checkbox = 2131296394;

    public static final int checked = 2131296395;

    public static final int chip = 2131296396;

    public static final int chip_group = 2131296397;

    public static final int chronometer = 2131296398;

    public static final int clear_text = 2131296399;

    /**
     * Blank final set to 2131296402 in the static block, between clear_text at 2131296399 and
     * confirm_button at 2131296410. The same switch and initialization rules apply as for appbar.
     */
    public static final int close;

    public static final int confirm_button = 2131296410;

    public static final int container = 2131296411;

    public static final int content = 2131296412;

    public static final int contentPanel = 2131296413;

    public static final int coordinator = 2131296421;

    public static final int cos = 2131296423;

    public static final int counter = 2131296424;

    public static final int custom = 2131296427;

    public static final int customPanel = 2131296428;

    public static final int cut = 2131296429;

    public static final int dataBinding = 2131296430;

    public static final int date_picker_actions = 2131296431;

    public static final int decelerate = 2131296433;

    public static final int decelerateAndComplete = 2131296434;

    public static final int decor_content_parent = 2131296435;

    public static final int default_activity_button = 2131296436;

    public static final int deltaRelative = 2131296440;

    public static final int design_bottom_sheet = 2131296442;

    public static final int design_menu_item_action_area = 2131296443;

    public static final int design_menu_item_action_area_stub = 2131296444;

    public static final int design_menu_item_text = 2131296445;

    public static final int design_navigation_view = 2131296446;

    public static final int dialog_button = 2131296447;

    public static final int dragDown = 2131296455;

    public static final int dragLeft = 2131296456;

    public static final int dragRight = 2131296457;

    public static final int dragUp = 2131296458;

    public static final int dropdown_menu = 2131296460;

    public static final int easeIn = 2131296461;

    public static final int easeInOut = 2131296462;

    public static final int easeOut = 2131296463;

    public static final int edit_query = 2131296464;

    public static final int end = 2131296468;

    public static final int end_padder = 2131296469;

    public static final int expand_activities_button = 2131296494;

    public static final int expanded_menu = 2131296495;

    public static final int fade = 2131296501;

    /**
     * Blank final set to 2131296510, between fade at 2131296501 and fill at 2131296511. StringIds
     * also declares a feedback_label, valued 2131820706, so keep the class name when reading it.
     */
    public static final int feedback_label;

    public static final int fill = 2131296511;

    public static final int filled = 2131296514;

    public static final int filter_chip = 2131296515;

    public static final int fixed = 2131296518;

    public static final int flip = 2131296521;

    public static final int forever = 2131296523;

    public static final int ghost_view = 2131296526;

    public static final int gone = 2131296529;

    public static final int group_divider = 2131296532;

    public static final int home = 2131296540;

    public static final int icon = 2131296542;

    public static final int icon_group = 2131296543;

    public static final int ignore = 2131296545;

    public static final int image = 2131296546;

    public static final int info = 2131296557;

    public static final int invisible = 2131296558;

    public static final int italic = 2131296559;

    public static final int item_touch_helper_previous_elevation = 2131296560;

    public static final int jumpToEnd = 2131296561;

    public static final int jumpToStart = 2131296562;

    public static final int labeled = 2131296574;

    public static final int largeLabel = 2131296575;

    public static final int layout = 2131296576;

    public static final int left = 2131296577;

    /**
     * line1 and line3 hold consecutive values, 2131296578 and 2131296579, so the digits in a name
     * are not offsets.
     */
    public static final int line1 = 2131296578;

    public static final int line3 = 2131296579;

    public static final int linear = 2131296580;

    public static final int listMode = 2131296583;

    public static final int list_item = 2131296584;

    public static final int masked = 2131296585;

    public static final int media_actions = 2131296586;

    /**
     * Blank final set to 2131296597 in the static block, between media_actions at 2131296586 and
     * mini at 2131296606.
     */
    public static final int message;

    public static final int mini = 2131296606;

    public static final int month_grid = 2131296609;

    public static final int month_navigation_bar = 2131296610;

    public static final int month_navigation_fragment_toggle = 2131296611;

    public static final int month_navigation_next = 2131296612;

    public static final int month_navigation_previous = 2131296613;

    public static final int month_title = 2131296614;

    public static final int mtrl_calendar_day_selector_frame = 2131296618;

    public static final int mtrl_calendar_days_of_week = 2131296619;

    public static final int mtrl_calendar_frame = 2131296620;

    public static final int mtrl_calendar_months = 2131296621;

    public static final int mtrl_calendar_selection_frame = 2131296622;

    public static final int mtrl_calendar_text_input_frame = 2131296623;

    public static final int mtrl_calendar_year_selector_frame = 2131296624;

    public static final int mtrl_card_checked_layer_id = 2131296625;

    public static final int mtrl_child_content_container = 2131296626;

    public static final int mtrl_internal_children_alpha_tag = 2131296627;

    public static final int mtrl_picker_fullscreen = 2131296628;

    public static final int mtrl_picker_header = 2131296629;

    public static final int mtrl_picker_header_selection_text = 2131296630;

    public static final int mtrl_picker_header_title_and_selection = 2131296631;

    public static final int mtrl_picker_header_toggle = 2131296632;

    public static final int mtrl_picker_text_input_date = 2131296633;

    public static final int mtrl_picker_text_input_range_end = 2131296634;

    public static final int mtrl_picker_text_input_range_start = 2131296635;

    public static final int mtrl_picker_title_text = 2131296636;

    public static final int multiply = 2131296637;

    public static final int navigation_header_container = 2131296653;

    public static final int none = 2131296659;

    public static final int normal = 2131296660;

    public static final int notification_background = 2131296662;

    public static final int notification_main_column = 2131296663;

    public static final int notification_main_column_container = 2131296664;

    public static final int off = 2131296665;

    public static final int on = 2131296666;

    public static final int onAttachStateChangeListener = 2131296667;

    public static final int onDateChanged = 2131296668;

    public static final int outline = 2131296670;

    public static final int packed = 2131296671;

    public static final int parallax = 2131296674;

    public static final int parent = 2131296675;

    public static final int parentPanel = 2131296676;

    public static final int parentRelative = 2131296677;

    /**
     * parentRelative at 2131296677 comes before parent_matrix at 2131296678 because uppercase 'R'
     * sorts below '_'.
     */
    public static final int parent_matrix = 2131296678;

    public static final int password_toggle = 2131296680;

    public static final int path = 2131296683;

    public static final int pathRelative = 2131296684;

    public static final int percent = 2131296686;

    public static final int pin = 2131296689;

    public static final int position = 2131296693;

    public static final int postLayout = 2131296695;

    public static final int progress_circular = 2131296698;

    public static final int progress_horizontal = 2131296699;

    public static final int radio = 2131296700;

    public static final int ratingBar = 2131296701;

    public static final int rectangles = 2131296704;

    public static final int reverseSawtooth = 2131296705;

    public static final int right = 2131296706;

    public static final int right_icon = 2131296707;

    public static final int right_side = 2131296708;

    public static final int rounded = 2131296709;

    public static final int save_image_matrix = 2131296710;

    public static final int save_non_transition_alpha = 2131296711;

    public static final int save_scale_type = 2131296712;

    public static final int sawtooth = 2131296714;

    public static final int scale = 2131296715;

    public static final int screen = 2131296716;

    public static final int scrollIndicatorDown = 2131296718;

    public static final int scrollIndicatorUp = 2131296719;

    public static final int scrollView = 2131296720;

    public static final int scrollable = 2131296721;

    public static final int search_badge = 2131296722;

    public static final int search_bar = 2131296723;

    public static final int search_button = 2131296725;

    public static final int search_close_btn = 2131296726;

    public static final int search_edit_frame = 2131296727;

    public static final int search_go_btn = 2131296728;

    public static final int search_mag_icon = 2131296729;

    public static final int search_plate = 2131296730;

    public static final int search_src_text = 2131296731;

    public static final int search_voice_btn = 2131296732;

    public static final int select_dialog_listview = 2131296734;

    public static final int selected = 2131296735;

    public static final int send = 2131296736;

    public static final int shortcut = 2131296741;

    public static final int sin = 2131296745;

    public static final int slide = 2131296747;

    public static final int smallLabel = 2131296749;

    public static final int snackbar_action = 2131296750;

    public static final int snackbar_text = 2131296751;

    public static final int spacer = 2131296754;

    public static final int spline = 2131296756;

    public static final int split_action_bar = 2131296757;

    public static final int spread = 2131296758;

    public static final int spread_inside = 2131296759;

    public static final int square = 2131296760;

    /**
     * src_atop, src_in and src_over take the consecutive values 2131296761 to 2131296763, in text
     * order.
     */
    public static final int src_atop = 2131296761;

    public static final int src_in = 2131296762;

    public static final int src_over = 2131296763;

    public static final int standard = 2131296764;

    public static final int start = 2131296765;

    public static final int startHorizontal = 2131296766;

    public static final int startVertical = 2131296767;

    public static final int staticLayout = 2131296768;

    public static final int staticPostLayout = 2131296769;

    public static final int status_bar_latest_event_content = 2131296771;

    public static final int stop = 2131296776;

    public static final int stretch = 2131296777;

    public static final int submenuarrow = 2131296778;

    public static final int submit_area = 2131296779;

    public static final int tabMode = 2131296784;

    public static final int tag_accessibility_actions = 2131296785;

    public static final int tag_accessibility_clickable_spans = 2131296786;

    public static final int tag_accessibility_heading = 2131296787;

    public static final int tag_accessibility_pane_title = 2131296788;

    public static final int tag_screen_reader_focusable = 2131296789;

    public static final int tag_transition_group = 2131296790;

    public static final int tag_unhandled_key_event_manager = 2131296791;

    public static final int tag_unhandled_key_listeners = 2131296792;

    public static final int test_checkbox_android_button_tint = 2131296793;

    public static final int test_checkbox_app_button_tint = 2131296794;

    /**
     * text, text2 and textSpacerNoButtons get 2131296795, 2131296796 and 2131296798. A name that
     * is a prefix of another sorts first, and '2' sorts below 'S'.
     */
    public static final int text = 2131296795;

    public static final int text2 = 2131296796;

    public static final int textSpacerNoButtons = 2131296798;

    public static final int textSpacerNoTitle = 2131296799;

    /**
     * Blank final set to 2131296801, between textSpacerNoTitle at 2131296799 and textView2 at
     * 2131296802.
     */
    public static final int textView;

    public static final int textView2 = 2131296802;

    /**
     * textWatcher at 2131296810 follows textView2 because 'V' sorts below 'W'.
     */
    public static final int textWatcher = 2131296810;

    /**
     * This follows textWatcher because '_' sorts above every uppercase letter.
     */
    public static final int text_input_end_icon = 2131296811;

    public static final int text_input_start_icon = 2131296812;

    public static final int textinput_counter = 2131296813;

    public static final int textinput_error = 2131296814;

    public static final int textinput_helper_text = 2131296815;

    public static final int time = 2131296817;

    /**
     * Blank final set to 2131296818, between time at 2131296817 and titleDividerNoCustom at
     * 2131296819.
     */
    public static final int title;

    /**
     * titleDividerNoCustom comes before title_template because 'D' sorts below '_'.
     */
    public static final int titleDividerNoCustom = 2131296819;

    public static final int title_template = 2131296820;

    public static final int top = 2131296824;

    public static final int topPanel = 2131296825;

    public static final int touch_outside = 2131296826;

    public static final int transition_current_scene = 2131296829;

    public static final int transition_layout_save = 2131296830;

    public static final int transition_position = 2131296831;

    public static final int transition_scene_layoutid_cache = 2131296832;

    public static final int transition_transform = 2131296833;

    public static final int triangle = 2131296834;

    public static final int unchecked = 2131296837;

    public static final int uniform = 2131296838;

    public static final int unlabeled = 2131296839;

    public static final int up = 2131296840;

    public static final int view_offset_helper = 2131296843;

    public static final int visible = 2131296845;

    public static final int wrap = 2131296850;

    /**
     * This is the largest value, 2131296851, still below Integer.MAX_VALUE of 2147483647, and the
     * smallest is 2131296257, so every id here is a positive int.
     */
    public static final int wrap_content = 2131296851;

    static {
        // This block runs once, at the latest on the first read of one of these six fields;
        // reading the constant fields does not trigger it. Java requires each blank final to be
        // assigned exactly once here, so adding or removing a late field means editing both its
        // declaration and this block.
        appbar = 2131296346;
        close = 2131296402;
        feedback_label = 2131296510;
        message = 2131296597;
        textView = 2131296801;
        title = 2131296818;
    }

}
