/*
 * Gathers the action name strings for video on demand: home page feeds, content card and purchase
 * screens, timeline buttons, playback progress, PIN code checks and errors. All are compile-time
 * constants, so the values are inlined wherever they are read. Many values repeat EventActions or
 * IpTvEventActions text exactly, including the feed names, the timeline button names, AppCollapsed
 * and ErrorWatchStopped.
 */
package com.zenrorio.proto.events

object VodEventActions {
    const val VOD_HOME_PAGE_BANNER_FEED = "HomePageBannerFeed"
    const val VOD_HOME_PAGE_CONTINUE_FEED = "HomePageContinueFeed"
    const val VOD_HOME_PAGE_MDS_FEED = "HomePageMDSFeed"

    const val VOD_UI_BANNER_VOD_PRESSED = "UiBannerVodPressed"
    const val VOD_UI_COLLECTION_SHOWN = "UiCollectionShown"

    const val UI_CONTINUE_WATCH_BUTTON_PRESSED = "UiContinueWatchButtonPressed"
    const val UI_START_WATCH_BUTTON_PRESSED = "UiStartWatchButtonPressed"
    const val VOD_UI_MORE_CONTENT_BUTTON_PRESSED = "UiMoreContentButtonPressed"
    const val VOD_UI_TRAILER_WATCH_BUTTON_PRESSED = "UiTrailerWatchButtonPressed"

    const val VOD_UI_SIMILAR_MOVIES_FEED = "UiSimilarMoviesFeed"
    const val VOD_UI_GENRES_FEED = "UiGenresFeed"
    const val UI_CONTENT_GRID_SCREEN_SHOWN = "UiContentGridScreenShown"

    const val VOD_UI_APP_INFO_SCREEN_SHOWN = "UiAppInfoScreenShown"
    const val VOD_UI_USER_SCREEN_SHOWN = "UiUserScreenShown"
    const val VOD_UI_SUBSCRIPTION_DURATION_SCREEN_SHOWN = "UiSubscriptionDurationScreenShown"
    const val VOD_UI_MAIN_SCREEN_SHOWN = "UiMainScreenShown"
    const val VOD_UI_CONTENT_TYPE_PURCHASE_SCREEN_SHOWN = "UiContentTypePurchaseScreenShown"
    const val VOD_UI_CONTENT_CARD_SCREEN_SHOWN = "UiContentCardScreenShown"
    const val VOD_UI_SELECT_CONTENT_TYPE_PURCHASE_BUTTON_PRESSED = "UiSelectContentTypePurchaseButtonPressed"
    const val SERIES_UI_MAIN_SCREEN_SHOWN = "UiSeriesScreenShown"
    const val VOD_UI_INFO_PANEL_SCREEN_SHOWN = "UiInfoPanelScreenShown"

    const val VOD_UI_ACTION_BUTTON_PRESSED = "UiActionButtonPressed"
    const val VOD_UI_SELECT_SUBSCRIPTION_BUTTON_PRESSED = "UiSelectSubscriptionButtonPressed"

    /**
     * These three timeline values equal the IPTV timeline strings, so a received name alone does
     * not show whether it came from VOD or IPTV.
     */
    const val VOD_UI_TIMELINE_PLAY_BUTTON_PRESSED = "UiTimelinePlayButtonPressed"
    const val VOD_UI_TIMELINE_PAUSE_BUTTON_PRESSED = "UiTimelinePauseButtonPressed"
    const val VOD_UI_TIMELINE_CHANGED_BUTTON_PRESSED = "UiTimelineChangedButtonPressed"

    const val VOD_UI_BACK_BUTTON_PRESSED = "UiBackButtonPressed"
    const val VOD_RCU_BACK_BUTTON_PRESSED = "RcuExitBackButtonPressed"

    const val VOD_CONTENT_WATCH_STARTED = "ContentWatchStarted"
    const val VOD_TRAILER_WATCH_STARTED = "TrailerWatchStarted"
    const val VOD_CONTENT_WATCHED = "ContentWatched"
    /**
     * The value begins with Vod although the other watch strings here do not, so matching must use
     * this exact text rather than one derived from the constant name.
     */
    const val VOD_CONTENT_WATCHING_COUNT = "VodWatchingCount"
    const val VOD_APP_COLLAPSED = "AppCollapsed"

    const val VOD_PINCODE_ENTERED = "PincodeEntered"
    const val VOD_PINCODE_WATCH_BLOCKED = "PincodeWatchBlocked"

    /**
     * This has the same text as EventActions.ERROR_STOPPED_WATCH and
     * IpTvEventActions.ERROR_STOPPED_WATCH.
     */
    const val VOD_ERROR_WATCH_STOPPED = "ErrorWatchStopped"
}
