/*
 * Gives every SDK resource name a constant, split into nested classes by resource type: layouts,
 * drawables, colors, animations, strings, styles and view ids. Nothing here computes anything. A
 * value names a resource only together with its type, so the nested class a constant sits in tells
 * a caller which type to look it up under. Moving a constant to the wrong class makes its lookup
 * fail even though the string is unchanged.
 */
package com.belbevo.sdk.ui;

/**
 * Resource names kept as strings and grouped by resource type. As plain strings rather than
 * generated ids, they are not checked at compile time: renaming or deleting a resource leaves a
 * stale name here that fails only when it is looked up. Every value has the belbevo_ prefix because
 * an app merges the resources of one type from all libraries into a single namespace, so an
 * unprefixed name could collide with one in the host app.
 */
public final class UiResources {
    /**
     * Layout file names without the .xml extension. For example, DIALOG names belbevo_dialog.xml in
     * a layout folder.
     */
    public final static class Layouts {
        /**
         * Each value is a static final String set from a literal, so Java copies it into every
         * class that reads it at compile time. Editing a value here reaches those callers only
         * after they are recompiled as well.
         */
        public final static String ACTIVITY_COMMON_WEB = "belbevo_activity_common_web";
        public final static String ACTIVITY_NOTICE = "belbevo_activity_notice";
        public final static String ACTIVITY_SPLASH = "belbevo_activity_splash";
        public final static String ACTIVITY_FCM = "belbevo_activity_fcm";
        public final static String FRAGMENT_COMMON_WEBVIEW_WITH_TITLE_BAR = "belbevo_fragment_common_webview_with_title_bar";
        public final static String FRAGMENT_COMMON_WEBVIEW = "belbevo_fragment_common_webview";
        public final static String DIALOG = "belbevo_dialog";
        public final static String BUBBLE = "belbevo_bubble";
        public final static String BUBBLE_ITEM = "belbevo_bubble_item";
        /**
         * Ids.TITLE_BAR has this same string. That is legal because layout and id resources live
         * in separate namespaces, so the one name resolves to two different resource ids depending
         * on the type it is looked up with.
         */
        public final static String TITLE_BAR = "belbevo_title_bar";
        public final static String DIALOG_UPDATE = "belbevo_dialog_update";
        public final static String ACTIVITY_UPDATE = "belbevo_activity_update";
        /**
         * This loading layout is a separate resource from Styles.STYLE_LOADING,
         * Drawables.SHAPE_LOADING_BG and Anims.ANIM_LOADING; renaming any one of them leaves the
         * others as they are.
         */
        public final static String LOADING = "belbevo_loading";
    }

    /**
     * Drawable names without a file extension. Because the name excludes the extension, the file
     * behind it can change between an XML drawable and a bitmap without touching this constant, as
     * long as the base name stays the same and only one file in a folder carries it.
     */
    public final static class Drawables {
        public final static String SELECTOR_TEXT_BTN = "belbevo_selector_text_btn";
        public final static String SHAPE_DIALOG_BG = "belbevo_shape_dialog_bg";
        public final static String SHAPE_DOWNLOAD_PROGRESS_BAR = "belbevo_shape_download_progress_bar";
        public final static String SHAPE_TITLE_BG = "belbevo_shape_title_bg";
        public final static String SELECTOR_BTN = "belbevo_selector_btn";
        public final static String SHAPE_BG_GRAY = "belbevo_shape_bg_gray";
        public final static String SHAPE_LOADING_BG = "belbevo_shape_loading_bg";
        public final static String TITLE_CLOSE = "belbevo_title_close";
        public final static String LOADING_ROTATE = "belbevo_loading_rotate";
        public final static String TITLE_BACK = "belbevo_title_back";
        public final static String CLOSE = "belbevo_close";
        public final static String BUBBLE_LOGO_HALF_RIGHT = "belbevo_bubble_logo_half_right";
        public final static String BUBBLE_BG_LEFT = "belbevo_bubble_bg_left";
        public final static String BUBBLE_USER_CENTER = "belbevo_bubble_user_center";
        public final static String BUBBLE_SWITCH_ACCOUNT = "belbevo_bubble_switch_account";
        public final static String BUBBLE_BG_RIGHT = "belbevo_bubble_bg_right";
        public final static String BUBBLE_LOGO_HALF_LEFT = "belbevo_bubble_logo_half_left";
        public final static String BUBBLE_LOGO_NORMAL = "belbevo_bubble_logo_normal";
    }

    /**
     * Color names. Where a constant ends in a hex-like suffix, the string repeats that suffix in
     * lowercase, e.g. BLACK_48464C maps to belbevo_black_48464c. The suffix is only part of the
     * name, and nothing checks it against the value the resource defines.
     */
    public final static class Colors {
        public final static String TRANSLUCENT_11 = "belbevo_translucent_11";
        public final static String TRANSLUCENT_33 = "belbevo_translucent_33";
        public final static String WHITE = "belbevo_white";
        public final static String BLACK = "belbevo_black";
        public final static String BLACK_48464C = "belbevo_black_48464c";
        public final static String BLACK_7F48464C = "belbevo_black_7f48464c";
        public final static String BLACK_CC48464C = "belbevo_black_cc48464c";
        public final static String BLACK_0F111A = "belbevo_black_0f111a";
        public final static String BLACK_181A23 = "belbevo_black_181a23";
        public final static String BLACK_21232B = "belbevo_black_21232b";
        public final static String RED_FF3049 = "belbevo_red_ff3049";
        public final static String ORANGE_FF6600 = "belbevo_orange_ff6600";
        public final static String GRAY_3C3B3E = "belbevo_gray_3c3b3e";
        public final static String GRAY_737373 = "belbevo_gray_737373";
        public final static String GRAY_CCCCCC = "belbevo_gray_cccccc";
        public final static String GRAY_EFEFF2 = "belbevo_gray_efeff2";
        public final static String GRAY_F2F2F2 = "belbevo_gray_f2f2f2";
        public final static String GRAY_D0D2DB = "belbevo_gray_d0d2db";
        public final static String GRAY_AEAEB0 = "belbevo_gray_aeaeb0";
        /**
         * These three are named by role rather than by suffix, so the color behind them can change
         * without renaming the constant.
         */
        public final static String COLOR_MAIN = "belbevo_color_main";
        public final static String COLOR_PRESSED = "belbevo_color_pressed";
        public final static String COLOR_FORBIDDEN = "belbevo_color_forbidden";
        public final static String TRANSLUCENT = "belbevo_translucent";
    }

    /**
     * Animation names, looked up under the anim type. Unlike most groups, the constant names
     * repeat the group as an ANIM_ prefix, and that prefix is also in each string, e.g.
     * ANIM_LOADING is belbevo_anim_loading.
     */
    public final static class Anims {
        public final static String ANIM_REAL_PROGRESS = "belbevo_anim_real_progress";
        public final static String ANIM_LOADING = "belbevo_anim_loading";
        public final static String ANIM_FAKE_PROGRESS = "belbevo_anim_fake_progress";
    }

    /**
     * String resource names. The text behind each name lives in the string resources, so one
     * constant yields whichever translation the device locale selects, with no change here.
     */
    public final static class Strings {
        public final static String SURE = "belbevo_sure";
        public final static String CANCEL = "belbevo_cancel";
        public final static String EXIT = "belbevo_exit";
        public final static String BACK = "belbevo_back";
        public final static String COPY = "belbevo_copy";
        public final static String COPY_SUCCESS = "belbevo_copy_success";
        public final static String LOADING_TIP = "belbevo_loading_tip";
        public final static String RECONNECT = "belbevo_reconnect";
        public final static String UPDATE_TITLE = "belbevo_update_title";
        public final static String UPDATE_CONTENT = "belbevo_update_content";
        public final static String GAME_SIZE = "belbevo_game_size";
        public final static String NEW_VERSION_FOUND = "belbevo_new_version_found";
        public final static String DOWNLOADING = "belbevo_downloading";
        public final static String DOWNLOAD_PAUSE = "belbevo_download_pause";
        public final static String BREAK_POINT_DOWNLOAD_SUPPORT = "belbevo_break_point_download_support";
        public final static String UPDATE_LATER = "belbevo_update_later";
        public final static String UPDATE_RIGHT_NOW = "belbevo_update_right_now";
        public final static String INSTALL_RIGHT_NOW = "belbevo_install_right_now";
        public final static String INSTALL_FAIL_TIP = "belbevo_install_fail_tip";
        public final static String INSTALL_FAIL = "belbevo_install_fail";
        public final static String EXIT_TIP = "belbevo_exit_tip";
        public final static String EXIT_GAME = "belbevo_exit_game";
        public final static String ENTER_GAME = "belbevo_enter_game";
        public final static String CONTINUE_DOWNLOAD = "belbevo_continue_download";
        public final static String DOWNLOAD_CANCEL_TIP = "belbevo_download_cancel_tip";
        public final static String DOWNLOAD_CANCEL_AND_ENTER_GAME = "belbevo_download_cancel_and_enter_game";
        /**
         * The ERROR_ names each stand for a separate message resource; a new error text needs both
         * a new constant here and a matching string resource, or its lookup fails.
         */
        public final static String ERROR_NETWORK_UNAVAILABLE = "belbevo_error_network_unavailable";
        public final static String ERROR_REQUEST_EXCEPTION = "belbevo_error_request_exception";
        public final static String ERROR_REQUEST_PARAM_INVALID = "belbevo_error_request_param_invalid";
        public final static String ERROR_PARAM_INVALID = "belbevo_error_param_invalid";
        public final static String ERROR_DATA_ERROR = "belbevo_error_data_error";
        public final static String ERROR_RESPONSE_NULL_DATA = "belbevo_error_response_null_data";
        public final static String ERROR_TIME_OUT = "belbevo_error_time_out";
        public final static String ERROR_UNKNOWN_ERROR = "belbevo_error_unknown_error";
        public final static String ERROR_RESPONSE_NOT_OK = "belbevo_error_response_not_ok";
        public final static String ERROR_MSG = "belbevo_error_msg";
        public final static String ERROR_TIP_INIT_FAIL = "belbevo_error_tip_init_fail";
        public final static String ERROR_TIP_LOGIN_FAIL = "belbevo_error_tip_login_fail";
        public final static String ERROR_TIP_PAY_FAIL = "belbevo_error_tip_pay_fail";
        public final static String ERROR_LOGIN_CONCURRENT = "belbevo_error_login_concurrent";
        public final static String ERROR_PAY_CONCURRENT = "belbevo_error_pay_concurrent";
        public final static String ERROR_ORDER_REPEAT = "belbevo_error_order_repeat";
        public final static String TIP_CHECK_NETWORK = "belbevo_tip_check_network";
        public final static String NOT_INIT = "belbevo_not_init";
        public final static String NOT_LOGIN = "belbevo_not_login";
        public final static String TIPS = "belbevo_tips";
        public final static String GOT_IT = "belbevo_got_it";
        public final static String USER_CENTER = "belbevo_user_center";
        public final static String SWITCH_ACCOUNT = "belbevo_switch_account";
        public final static String DOWNLOAD_COMPLETE_TIP = "belbevo_download_complete_tip";
        public final static String DOWNLOAD_INTERRUPT_TIP = "belbevo_download_interrupt_tip";
        public final static String DOWNLOAD_BY_MOBILE_NETWORK = "belbevo_download_by_mobile_network";
        public final static String RETRY = "belbevo_retry";
        public final static String PAUSE = "belbevo_pause";
        public final static String UNKNOWN = "belbevo_unknown";
        public final static String PERMISSION_DIALOG_TITLE = "belbevo_permission_dialog_title";
        public final static String PERMISSION_DIALOG_REQUEST = "belbevo_permission_dialog_request";
        public final static String PERMISSION_DIALOG_SETTING = "belbevo_permission_dialog_setting";
        public final static String PERMISSION_RATIONAL_TIPS = "belbevo_permission_rational_tips";
        public final static String PERMISSION_MISSING_TIPS = "belbevo_permission_missing_tips";
        /**
         * For each of the two permissions named, the PERMISSION_TIPS_ entries follow a BEFORE,
         * RATIONAL and MISSING pattern. Each name is its own string resource, separate from the
         * general PERMISSION_RATIONAL_TIPS and PERMISSION_MISSING_TIPS above.
         */
        public final static String PERMISSION_TIPS_INIT = "belbevo_permission_tips_init";
        public final static String PERMISSION_TIPS_BEFORE_EXTERNAL_STORAGE = "belbevo_permission_tips_before_external_storage";
        public final static String PERMISSION_TIPS_RATIONAL_EXTERNAL_STORAGE = "belbevo_permission_tips_rational_external_storage";
        public final static String PERMISSION_TIPS_MISSING_EXTERNAL_STORAGE = "belbevo_permission_tips_missing_external_storage";
        public final static String PERMISSION_TIPS_BEFORE_READ_PHONE_STATE = "belbevo_permission_tips_before_read_phone_state";
        public final static String PERMISSION_TIPS_RATIONAL_READ_PHONE_STATE = "belbevo_permission_tips_rational_read_phone_state";
        public final static String PERMISSION_TIPS_MISSING_READ_PHONE_STATE = "belbevo_permission_tips_missing_read_phone_state";
        public final static String PERMISSION_LACK_TIPS_RW = "belbevo_permission_lack_tips_rw";
        public final static String PERMISSION_LOW_TARGET_EXIT_TIP = "belbevo_permission_low_target_exit_tip";

        // 切换账号成功
        public final static String SWITCH_ACCOUNT_SUCCESS = "belbevo_switch_account_success";
        // 退出倒计时
        public final static String EXIT_GAME_COUNT_DOWN = "belbevo_exit_game_count_down";

        /**
         * ERROR is a different resource from ERROR_MSG and from the ERROR_-prefixed names above,
         * despite the shared stem.
         */
        public final static String ERROR = "belbevo_error";

        public final static String CHECK_FCM_ERROR = "belbevo_check_fcm_error";
        // 实名认证
        public final static String DO_VERIFY = "belbevo_do_verify";
        public final static String VERIFY_FAIL = "belbevo_verify_fail";
    }

    /**
     * Style and theme names, looked up under the style type. Each must match a style resource name
     * exactly. None contains a dot, so the name implies no parent style, and any parent has to
     * come from the style's own definition.
     */
    public final static class Styles {
        public final static String MAIN_THEME = "belbevo_main_theme";
        public final static String DIALOG_THEME = "belbevo_dialog_theme";

        public final static String MAIN_THEME_TRANSLUCENT = "belbevo_main_theme_translucent";
        public final static String MAIN_THEME_NO_ANIM = "belbevo_main_theme_no_anim";
        public final static String DIALOG_THEME_WITH_ANIM = "belbevo_dialog_theme_with_anim";

        public final static String MARQUEE_STYLE = "belbevo_marquee_style";
        public final static String AUTO_SIZE_TEXT_VIEW_STYLE = "belbevo_auto_size_text_view_style";
        public final static String STYLE_DIALOG = "belbevo_style_dialog";
        public final static String STYLE_LOADING = "belbevo_style_loading";
    }

    /**
     * View id names, looked up under the id type. An id name maps to one numeric id across the
     * app, so every layout that declares it gets the same number. When several such layouts are on
     * screen, a search must start from the view of the intended layout.
     */
    public final static class Ids {
        public final static String RIGHT_BTN = "belbevo_right_btn";
        public final static String LEFT_BTN = "belbevo_left_btn";

        public final static String DOWNLOAD_SIZE_BG = "belbevo_download_size_bg";
        public final static String DOWNLOAD_SIZE_TV = "belbevo_download_size_tv";
        public final static String CONTENT_BG = "belbevo_content_bg";

        public final static String CONTENT_TITLE_TV = "belbevo_content_title_tv";

        public final static String PROGRESS_BG = "belbevo_progress_bg";
        public final static String PROGRESS_TV = "belbevo_progress_tv";

        public final static String TIP_BG = "belbevo_tip_bg";

        /**
         * The title bar ids cover a left and a right slot with a background, an image and a text
         * id each, plus a center slot with text only. A title bar layout that drops one of these
         * names makes its lookup fail.
         */
        public final static String TITLE_BAR = "belbevo_title_bar";
        public final static String TITLE_BAR_LEFT_BG = "belbevo_title_bar_left_bg";
        public final static String TITLE_BAR_LEFT_IV = "belbevo_title_bar_left_iv";
        public final static String TITLE_BAR_LEFT_TV = "belbevo_title_bar_left_tv";
        public final static String TITLE_BAR_CENTER_TV = "belbevo_title_bar_center_tv";
        public final static String TITLE_BAR_RIGHT_BG = "belbevo_title_bar_right_bg";
        public final static String TITLE_BAR_RIGHT_TV = "belbevo_title_bar_right_tv";
        public final static String TITLE_BAR_RIGHT_IV = "belbevo_title_bar_right_iv";
        public final static String CLOSE_BTN = "belbevo_close_btn";

        public final static String SUBMIT_BTN = "belbevo_submit_btn";
        public final static String RETRY_BTN = "belbevo_retry_btn";
        public final static String CONTAINER = "belbevo_container";
        /**
         * The five SPLASH_ ids are separate views. SPLASH_IV and SPLASH_LOGO are different ids, so
         * code meant for one of them finds nothing if handed the other's name in a layout that
         * declares only one.
         */
        public final static String SPLASH_IV = "belbevo_splash_iv";
        public final static String SPLASH_BG = "belbevo_splash_bg";
        public final static String SPLASH_CONTENT = "belbevo_splash_content";
        public final static String SPLASH_LOGO = "belbevo_splash_logo";
        public final static String SPLASH_TEXT = "belbevo_splash_text";

        public final static String LOGO_IV = "belbevo_logo_iv";
        public final static String NAME_TV = "belbevo_name_tv";
        public final static String WEB_VIEW = "belbevo_web_view";
        public final static String PROGRESS_BAR = "belbevo_progress_bar";
        public final static String TITLE_TV = "belbevo_title_tv";
        public final static String CONTENT_TV = "belbevo_content_tv";
    }
}
