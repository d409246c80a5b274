/*
 * Lists search action names. Three of them share exact text with constants elsewhere:
 * UiContentGridScreenShown and UiBannerVodPressed with VodEventActions, and UiBannerChannelPressed
 * with IpTvEventActions. The text alone therefore does not tell these events apart.
 */
package com.zenrorio.proto.events

object SearchEventActions {
    const val SEARCH_STARTED = "SearchAppStarted"
    const val SEARCH_UI_CONTENT_GRID_SHOWN = "UiContentGridScreenShown"
    const val SEARCH_UI_BANNER_CHANNEL_PRESSED = "UiBannerChannelPressed"
    const val SEARCH_UI_BANNER_PROGRAM_PRESSED = "UiBannerProgramPressed"
    const val SEARCH_UI_BANNER_VOD_PRESSED = "UiBannerVodPressed"
    const val SEARCH_QUERY_SEND = "SearchQuerySent"
    const val SEARCH_RESULT_SHOWN = "SearchResultShown"
    const val SEARCH_EMPTY_RESULT_SHOWN = "EmptyResultShown"
}
