package com.zenrorio.feature.firebase

/**
 * Proxy class for logging events.
 */
interface FirebaseHelper {

    /**
     * Update firebase auth_type and device type property depends of current session auth_type and running mode
     */
    fun updateFirebaseProperties()

    /**
     * Helps to create events in stepwise manner
     */
    fun getMessageBuilder(): FirebaseHelperImpl.MessageBuilder

    /**
     * The string, not the constant name, is what reaches analytics; changing it starts a new event
     * and splits reports between the old and new names.
     */
    enum class Events(val event: String) {
        //Errors
        ERR_ERROR_HAPPENED("err_error_happened"), //Connection error
        ERR_NETWORK_UNAVAILABLE("err_network_unavailable"), //Network offline
        ERR_NETWORK_GSOP_UNAVAILABLE("err_network_gsop_unavailable"), //Cant reach gsop
        ERR_DRM_GENERAL("err_drm_general"), //General DRM error
        APP_QUIT("app_quit")
    }

    /**
     * Events with screen name as prefix, param: screen_name
     */
    enum class EventScreenOpen(val event: String) {
        SCREEN_TAB_LOADED("screen_tab_loaded"), //On Main tab
        SCREEN_AUTH_LOADED("screen_auth_loaded"), //Auth screen loaded
        SCREEN_MAIN_LOADED("screen_main_loaded"), //Main screen loaded
        SCREEN_RECOMMENDED_LOADED("screen_recommended_loaded"), //Recommended screen loaded
        SCREEN_TV_LOADED("screen_tv_loaded"), //Tv tab loaded
        SCREEN_SEARCH_LOADED("screen_search_loaded"), //Search tab loaded
        SCREEN_SETTINGS_LOADED("screen_settings_loaded"), //Settings tab loaded
        SCREEN_CODESC_TV_LOADED("screen_codesc_tv_loaded") //Show window loaded
    }

    /**
     * Sent from the authorization screen; the constant names differ from their strings in places,
     * so searches in reports must use the strings.
     */
    enum class EventAuthorisation(val event: String) {
        AUTH_CONTINUE_UNAUTHORIZED("auth_continue_unauthorized"), // Continue unauthorized
        AUTH_BTN_AUTHORIZE_PRESSED("auth_btn_authorize_pressed"), //Login button pressed
        AUTH_BTN_SMSCODE_PRESSED("auth_btn_smscode_pressed"), //SMS Code send button pressed
        AUTH_BTN_RESENDSMS_PRESSED("auth_btn_resendsms_pressed"), //SMS Code re-send button pressed
        AUTH_BYLOGINPASS_RETURNED("auth_byloginpass_returned"), //User pressed "Bind by Login/Password" button
        AUTH_NEWCODE_REQUESTED("auth_newcode_requested"), //Retry button pressed
        AUTH_ERROR_RECEIVED("auth_error_received"), //Don't know what to do auth error happened
        AUTH_ONERROR_ACTION("auth_onerror_action")  //User action after onError apperance
    }

    /**
     * Actions on the show window whose opening is logged by SCREEN_CODESC_TV_LOADED.
     */
    enum class EventContentCard(val event: String) {
        CODESC_TV_BTN_BACK_PRESSED("codesc_tv_btn_back_pressed"), //User pressed "back" arrow on show window
        CODESC_TV_BTN_REPLAY_PRESSED("codesc_tv_btn_replay_pressed"), //User pressed "Replay" button on show window
        CODESC_TV_BTN_LIVE_PRESSED("codesc_tv_btn_live_pressed"), //User pressed "Live" button on show window
        CODECS_TV_BTN_REMIND_PRESSED("codecs_tv_btn_remind_pressed"), //User pressed "Remind" button on show window
        CODESC_TV_BTN_UNREMIND_PRESSED("codesc_tv_btn_unremind_pressed") //User pressed "UnRemind" button on show window
    }

    /**
     * SEARCH_PERFORMED pairs with ParamSearch keys such as SEARCH_Q and the result amounts; the
     * filter events report which day filter the user applied.
     */
    enum class EventSearch(val event: String) {
        SEARCH_PERFORMED("search_performed"), //User typed something in search bar
        SEARCH_RES_CHANNELCARD_PRESSED("search_res_channelcard_pressed"), // User clicked to one of channel-cards
        SEARCH_RES_SHOWCARD_PRESSED("search_res_showcard_pressed"), //User clicked to one of show-cards
        SEARCH_RES_FILTER_CHANGED("search_res_filter_changed"), //Compiled event for all filters activations
        SEARCH_RES_FILTER_ALL_SET("search_res_filter_all_set"), //Any filter with no value pressed
        SEARCH_RES_FILTER_TOMORROW_SET("search_res_filter_tomorrow_set"), //Apply tomorrow filter
        /**
         * search_res_filter_aftertomorrow_set is 36 characters, close to the 40-character limit
         * Firebase puts on event names; longer names here would be rejected.
         */
        SEARCH_RES_FILTER_AFTERTOMORROW_SET("search_res_filter_aftertomorrow_set"), //Apply day after tomorrow filter
        SEARCH_RES_FILTER_YESTERDAY_SET("search_res_filter_yesterday_set"), //Apply yesterday filter
        SEARCH_RES_FILTER_BEFOREYESTERDAY_SET("search_res_filter_beforeyesterday_set"), //Apply day before yesterday filter
        SEARCH_RES_FILTER_TODAY_SET("search_res_filter_today_set") //Apply today filter
    }

    /**
     * Player control events; the progress bar pause and resume entries are separate events rather
     * than one event with a state parameter.
     */
    enum class EventPlayer(val event: String) {
        PLAYER_FULLSCREEN_CHANNEL_SWITCHED("player_fullscreen_channel_switched"), //User changed channel in mini-epg
        PLAYER_TV_CONTROLS_REPLAY_PRESSED("player_tv_controls_replay_pressed"), //User pushed Rewind button in player controls
        PLAYER_TV_CONTROLS_LIVE_PRESSED("player_tv_controls_live_pressed"), //User pushed Live button in player controls
        PLAYER_TV_CONTROLS_CODESC_PRESSED("player_tv_controls_codesc_pressed"), //User pressed "Show program description" button in player controls
        PLAYER_TV_CONTROLS_RATIO_PRESSED("player_tv_controls_ratio_pressed"), //User pressed "Change aspect ratio" button in player controls
        PLAYER_TV_PROGRESSBAR_VIDEO_PAUSED("player_tv_progressbar_video_paused"), //User pressed pause of global progress bar
        PLAYER_TV_PROGRESSBAR_VIDEO_RESUMED("player_tv_progressbar_video_resumed"), //User pressed play of global progress bar
        PLAYER_TV_PROGRESSBAR_SHIFTED("player_tv_progressbar_shifted") //User moved current play progress on progress bar
    }

    /**
     * These strings use the player_tv_ prefix like EventPlayer's, so each must stay distinct from
     * those; analytics tells events apart by string alone.
     */
    enum class EventAgeLimit(val event: String) {
        PLAYER_TV_PIN_DIALOG_SHOWN("player_tv_pin_dialog_shown"), //Pin dialog shown
        PLAYER_TV_CONFIRM_ACCEPTED("player_tv_confirm_accepted"), //User pressed "Accepted" to enter PIN
        PLAYER_TV_CONFIRM_DECLINED("player_tv_confirm_declined"), //User didn't enter valid PIN
        PLAYER_TV_CONFIRM_USER_CANCELED("player_tv_confirm_user_canceled") //User pressed Cancel button
    }

    /**
     * params: show name
     */
    enum class EventProgramRow(val event: String) {
        PLAYER_TV_CARD_ARCHIVE_PRESSED("player_tv_card_archive_pressed"), //User clicked on archive show
        PLAYER_TV_CARD_LIVE_PRESSED("player_tv_card_live_pressed"), //User clicked on live show
        PLAYER_TV_CARD_FUTURE_PRESSED("player_tv_card_future_pressed"), //User clicked on future show
        PLAYER_TV_CARDS_MORE_PRESSED("player_tv_cards_more_pressed") //User clicked on "more show"
    }

    /**
     * params: show name
     */
    enum class EventProgramList(val event: String) {
        TV_EPG_CHANNEL_STARTED("tv_epg_channel_started"), //User clicked on channel card
        TV_EPG_PROGRAM_STARTED("tv_epg_program_started"), //User clicked on live program
        TV_EPG_PROGRAM_FUTURE_PRESSED("tv_epg_program_future_pressed") //User clicked on future (remind) program
    }

    /**
     * params: show name
     */
    enum class EventPrograAction(val event: String) {
        TV_EPG_ACTIONS_MORE_PRESSED("tv_epg_actions_more_pressed"), //User clicked on "more" button in show info panel
        TV_EPG_ACTIONS_REPLAY_PRESSED("tv_epg_actions_replay_pressed"), //User clicked on "Replay" button  in show info panel
        TV_EPG_ACTIONS_LIVE_PRESSED("tv_epg_actions_live_pressed"), //User clicked on "Live" button  in show info panel
        TV_EPG_ACTIONS_REMIND_PRESSED("tv_epg_actions_remind_pressed"), //User clicked on "Remind" button in future show info panel
        TV_EPG_ACTIONS_UNREMIND_PRESSED("tv_epg_actions_unremind_pressed") //User clicked on "UNRemind" button in future show info panel
    }

    /**
     * Clicks on the recommendations screen, whose opening is logged by SCREEN_RECOMMENDED_LOADED.
     */
    enum class EventRecomendation(val event: String) {
        RECOMM_FEATURED_BANNER_PRESSED("recomm_featured_banner_pressed"), //User clicked on "featured banner"
        RECOMM_POPULAR_CHANNELCARD_PRESSED("recomm_popular_channelcard_pressed"), //User clicked on "popular channel"
        RECOMM_RECOMMENDED_CHANNELCARD_PRESSED("recomm_recommended_channelcard_pressed") //User clicked on "recommended channel"
    }

    enum class EventSettings(val event: String) {
        BTN_LOGOUT_PRESSED("btn_logout_pressed"),  //User clicked on Logout button in Settings screen
        BTN_LOGIN_PRESSED("btn_login_pressed"), //User clicks on Login button in Settings screen
        LOGOUT_CONFIRMED("logout_confirmed"),  //User clicked on Logout Confirm Ok button
        LOGOUT_CANCELLED("logout_cancelled")  //User clicks on Logout Cancel
    }

    /**
     * PARENT_PIN_DROP_ATTEMPT and PARENT_PIN_DROPPED are logged separately, so the gap between
     * their counts shows attempts that did not finish.
     */
    enum class EventSettingsParentalControl(val event: String) {
        PARENT_PIN_ACTIVATED("parent_pin_activated"), //User activated parent pin
        PARENT_PIN_DEACTIVATED("parent_pin_deactivated"), //User deactivated parent pin
        PARENT_PIN_CHANGED("parent_pin_changed"), //User changed parent pin
        PARENT_PIN_DROP_ATTEMPT("parent_pin_drop_attempt"), //User clicked on button to drop pin
        PARENT_PIN_DROPPED("parent_pin_dropped") //User successfully dropped pin
    }

    /**
     * Holds the same four strings as EventSettings, so either enum logs under identical event
     * names and reports cannot tell them apart.
     */
    enum class Event(val event: String) {
        BTN_LOGOUT_PRESSED("btn_logout_pressed"),  //User clicked on Logout button in Settings screen
        BTN_LOGIN_PRESSED("btn_login_pressed"), //User clicks on Login button in Settings screen
        LOGOUT_CONFIRMED("logout_confirmed"),  //User clicked on Logout Confirm Ok button
        LOGOUT_CANCELLED("logout_cancelled")  //User clicks on Logout Cancel
    }

    /**
     * Parameter keys for MessageBuilder.addParam. The builder only takes String values, so counts
     * such as SEARCH_RES_CHANNELS_AMOUNT are sent as text, for example "12" rather than 12.
     */
    enum class ParamSearch(val param: String) {
        SEARCH_Q("search_q"),
        SEARCH_RES_CHANNELS_AMOUNT("search_res_channels_amount"),
        SEARCH_RES_SHOWS_AMOUNT("search_res_shows_amount"),
        CHANNEL_CONTENT_ID("channel_content_id"),
        CHANNEL_LCN("channel_lcn"),
        PROGRAM_SHOW_ID("program_show_id"),
        FILTER_TYPE("filter_type")
    }

    /**
     * The only generic parameter key; the show-name parameter mentioned for the program enums is
     * not defined anywhere else in this interface.
     */
    enum class Params(val param: String) {
        PROGRAM_NAME("program_name")
    }

    /**
     * Keys written by updateFirebaseProperties; DEVICE is given DEVICE_TYPE_TV or
     * DEVICE_TYPE_MOBILE, and AUTH_TYPE the lowercased current login type.
     */
    enum class UserProperty(val property: String) {
        AUTH_TYPE("auth_type"),
        DEVICE("device")
    }
}
