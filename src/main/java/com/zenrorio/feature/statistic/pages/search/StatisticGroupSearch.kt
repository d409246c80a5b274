/*
 * Models search-screen statistic events under the group "search". Each SearchEvents subclass sets
 * its action string through the constructor and copies its own fields into the shared contentId,
 * showId and titleId properties. The params getter reads these on every access, while searchQuery
 * is kept but not reported. AppCollapsed overrides only its action and keeps the base empty
 * params.
 */
package com.zenrorio.feature.statistic.pages.search

import com.zenrorio.feature.statistic.core.RawStatisticEvent

sealed class StatisticGroupSearch : RawStatisticEvent {
    sealed class SearchEvents(
        override val action: String,
        var searchQuery: String? = null,
        var contentId: String? = null,
        var showId: String? = null,
        var titleId: String? = null
    ) : StatisticGroupSearch() {

        // The search query itself is not part of the reported params
        override val params: Map<String, Any?>
            get() = hashMapOf("contentId" to contentId, "showId" to showId, "titleId" to titleId)

        object SearchStarted : SearchEvents("SearchAppStarted")

        data class SearchQuerySend(var searchString: String?) : SearchEvents("SearchQuerySent", searchQuery = searchString)

        data class SearchResultShown(var searchString: String?) : SearchEvents("SearchResultShown", searchQuery = searchString)

        data class SearchEmptyResultShown(var searchString: String?) : SearchEvents("EmptyResultShown", searchQuery = searchString)

        /**
         * contId is copied into contentId only at construction, so reassigning contId later leaves
         * params unchanged, while setting contentId changes them.
         */
        data class SearchUiChannelPressed(
            var contId: String?
        ) : SearchEvents("UiBannerChannelPressed", contentId = contId)

        data class SearchUiProgramPressed(
            var contId: String?,
            var shId: String? = null
        ) : SearchEvents("UiBannerProgramPressed", contentId = contId, showId = shId)

        data class SearchUiVodPressed(
            var id: String?
        ) : SearchEvents("UiBannerVodPressed", titleId = id)

        object SearchUiContentGridShow : SearchEvents("UiContentGridScreenShown")
    }

    object AppCollapsed : StatisticGroupSearch() {
        override val action: String get() = "AppCollapsed"
    }

    /**
     * SearchEvents replaces these params with a getter that always yields all three keys, mapping
     * unset ones to null.
     */
    override val group: String = "search"
    override val params: Map<String, Any?> = HashMap()
}
