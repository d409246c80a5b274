/*
 * Combines IPTV action name strings with three enums that pair each entry with a fixed numeric id.
 * Most string values match those in EventActions. The banner press values and the favourites
 * values do not appear in EventActions.
 */
package com.zenrorio.proto.events

object IpTvEventActions {
    const val UI_BANNER_PROGRAMS = "UiBannerProgramsPressed"
    const val UI_BANNER_CHANNEL = "UiBannerChannelPressed"
    const val UI_CATCHUP_BUTTON = "UiCatchupButtonPressed"
    const val UI_STARTOVER_BUTTON = "UiStartoverButtonPressed"
    const val UI_LIVE_BUTTON = "UiLiveButtonPressed"
    const val UI_TIMELINE_PLAY = "UiTimelinePlayButtonPressed"
    const val UI_TIMELINE_PAUSE = "UiTimelinePauseButtonPressed"
    const val UI_TIMELINE_CHANGED = "UiTimelineChangedButtonPressed"
    const val UI_ADD_TO_FAVORITES = "UiAddFavouriteButtonPressed"
    const val UI_REMOVE_FROM_FAVORITES = "UiRemoveFavouriteButtonPressed"

    const val HOME_PAGE_BANNER_FEED = "HomePageBannerFeed"
    const val HOME_PAGE_MDS_FEED = "HomePageMDSFeed"

    const val LIVE_WATCH_STARTED = "LiveWatchStarted"
    const val ERROR_STOPPED_WATCH = "ErrorWatchStopped"

    const val CATCHUP_WATCH_STARTED = "CatchupWatchStarted"
    const val STARTOVER_WATCH_STARTED = "StartoverWatchStarted"

    const val LIVE_WATCHING_COUNT = "LiveWatchingCount"
    const val ARCHIVE_WATCHING_COUNT = "ArchiveWatchingCount"

    /**
     * The ids are declared explicitly rather than taken from ordinal, so reordering the entries
     * leaves each id unchanged.
     */
    enum class SourceStatistic(val id: Int) {
        DTH(1),
        IP_Live(2)
    }

    enum class ErrorType(val id: Int) {
        NO_TYPE(0),
        DRM(1),
        GSOP(2),
    }

    /**
     * Id 4 is skipped, so ordinal and id diverge. For example, LOCKED_SCREEN has ordinal 3 but id
     * 5, so code must read id, not ordinal.
     */
    enum class UiSource(val id: Int) {
        EPG(1),
        CARD_CONTENT(2),
        PLAYER_INFOPANEL(3),
        LOCKED_SCREEN(5),
    }
}
