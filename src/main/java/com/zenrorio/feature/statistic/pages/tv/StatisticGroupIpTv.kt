/*
 * Defines the IPTV analytics events, all reported under the "iptv" group, each carrying an action
 * name and a parameter map for the statistics pipeline. A sealed hierarchy fixes the action name
 * and any preset source per event type, while the ids and timings come from the caller. Most
 * events inherit one shared parameter layout, which is rebuilt from current field values whenever
 * params is read. The error event alone replaces that layout with error-specific keys that are
 * captured once, when it is constructed.
 */
package com.zenrorio.feature.statistic.pages.tv

import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.proto.events.IpTvEventActions.SourceStatistic
import com.zenrorio.proto.events.IpTvEventActions.UiSource

sealed class StatisticGroupIpTv : RawStatisticEvent {
    override val group: String = "iptv"
    /**
     * Default parameters for events that add none; AppCollapsed reports this empty map.
     */
    override val params: Map<String, Any?> = hashMapOf()

    object AppCollapsed : StatisticGroupIpTv() {
        override val action: String = "AppCollapsed"
    }

    /**
     * The timing and source fields are mutable and default to null, so callers may fill them after
     * construction. Data class equality and hashing in subclasses ignore them, because they are
     * not in the subclasses' primary constructors.
     */
    sealed class IpTvEvents(
        override val action: String,
        var startTime: Long? = null,
        var endTime: Long? = null,
        var source: Int? = null,
        var sourcePosition: Int? = null,
        var sourceName: String? = null
    ) : StatisticGroupIpTv() {
        /**
         * Subclasses supply both ids, and these land in params under "contentId" and "showId".
         */
        abstract val programShowId: String?
        abstract val channelContentId: String?

        override val params: HashMap<String, Any?>
            get() = hashMapOf(
                "contentId" to channelContentId,
                "showId" to programShowId,
                "programStartTime" to startTime,
                "programEndTime" to endTime,
                "source" to source,
                "sourcePosition" to sourcePosition,
                "sourceName" to sourceName
            )


        /**
         * Presets source to the live statistic id, while both times stay null.
         */
        data class LiveWatchStarted(
            override val programShowId: String?,
            override val channelContentId: String?
        ) :
            IpTvEvents("LiveWatchStarted", source = SourceStatistic.IP_Live.id)

        /**
         * The program times are passed positionally into startTime and endTime, and source stays
         * null. For example, times 100 and 200 appear as programStartTime=100 and
         * programEndTime=200.
         */
        data class CatchupWatchStarted(
            override val programShowId: String?,
            override val channelContentId: String?,
            val programStartTime: Long?,
            val programEndTime: Long?
        ) :
            IpTvEvents("CatchupWatchStarted", programStartTime, programEndTime)

        data class StartoverWatchStarted(
            override val programShowId: String?,
            override val channelContentId: String?,
            val programStartTime: Long?,
            val programEndTime: Long?
        ) :
            IpTvEvents("StartoverWatchStarted", programStartTime, programEndTime)

        data class ArchiveWatchingCount(
            override val programShowId: String?,
            override val channelContentId: String?,
            val programStartTime: Long?,
            val programEndTime: Long?
        ) :
            IpTvEvents("ArchiveWatchingCount", programStartTime, programEndTime)

        data class LiveWatchingCount(
            override val programShowId: String?,
            override val channelContentId: String?
        ) :
            IpTvEvents("LiveWatchingCount", source = SourceStatistic.IP_Live.id)

        data class BannerPrograms(
            override val programShowId: String?,
            override val channelContentId: String?
        ) : IpTvEvents(
            "UiBannerProgramsPressed",
            source = UiSource.PLAYER_INFOPANEL.id
        )

        /**
         * The content id comes first here, and the show id defaults to null.
         */
        data class BannerChannelPressed(
            override val channelContentId: String?,
            override val programShowId: String? = null
        ) : IpTvEvents(
            "UiBannerChannelPressed",
            source = UiSource.EPG.id
        )

        /**
         * startT and endT become the program times. sourceType becomes source, which is EPG unless
         * the caller passes another value.
         */
        data class PressCatchupButton(
            override val programShowId: String?,
            override val channelContentId: String?,
            val startT: Long?,
            val endT: Long?,
            val sourceType: Int? = UiSource.EPG.id
        ) : IpTvEvents(
            "UiCatchupButtonPressed",
            startT,
            endT,
            sourceType
        )

        /**
         * Carries no program times, only the ids and a source that defaults to EPG.
         */
        data class PressLiveButton(
            override val channelContentId: String?,
            override val programShowId: String? = null,
            val sourceType: Int? = UiSource.EPG.id
        ) : IpTvEvents(
            "UiLiveButtonPressed",
            source = sourceType
        )

        data class PresStartoverButton(
            override val programShowId: String?,
            override val channelContentId: String?,
            val startT: Long?,
            val endT: Long?,
            val sourceType: Int? = UiSource.EPG.id
        ) : IpTvEvents(
            "UiStartoverButtonPressed",
            startT,
            endT,
            sourceType
        )

        data class TimelineChanged(
            override val programShowId: String?,
            override val channelContentId: String?
        ) : IpTvEvents(
            "UiTimelineChangedButtonPressed",
            source = UiSource.PLAYER_INFOPANEL.id
        )

        data class TimelinePause(
            override val programShowId: String?,
            override val channelContentId: String?
        ) : IpTvEvents(
            "UiTimelinePauseButtonPressed",
            source = UiSource.PLAYER_INFOPANEL.id
        )

        data class TimelinePlay(
            override val programShowId: String?,
            override val channelContentId: String?
        ) : IpTvEvents(
            "UiTimelinePlayButtonPressed",
            source = UiSource.PLAYER_INFOPANEL.id
        )

        /**
         * Only the ids are set, so source, position, name and times are all reported as null.
         */
        data class UiRemoveFavoriteButtonPressed(
            override val programShowId: String?,
            override val channelContentId: String?
        ) : IpTvEvents("UiRemoveFavouriteButtonPressed")

        data class UiAddFavoriteButtonPressed(
            override val programShowId: String?,
            override val channelContentId: String?
        ) : IpTvEvents("UiAddFavouriteButtonPressed")

        /**
         * position is reported as sourcePosition, and both ids default to null.
         */
        data class HomePageBannerFeed(
            override val programShowId: String? = null,
            override val channelContentId: String? = null,
            val position: Int
        ) : IpTvEvents("HomePageBannerFeed", sourcePosition = position)

        /**
         * Adds sourceName alongside sourcePosition, so a banner feed entry is identified by its
         * position and name.
         */
        data class HomePageMDSFeed(
            override val programShowId: String? = null,
            override val channelContentId: String? = null,
            val position: Int,
            val name: String
        ) : IpTvEvents("HomePageMDSFeed", sourcePosition = position, sourceName = name)

        /**
         * Uses the action "ErrorWatchStopped". Its constructor sets none of the shared timing or
         * source fields.
         */
        data class IpTvError(
            val code: Int?,
            val message: String?,
            val errorType: Int,
            override val channelContentId: String?,
            override val programShowId: String?
        ) : IpTvEvents("ErrorWatchStopped") {
            // Replaces the shared getter with a map that is built once at construction and holds
            // only error details and ids. Any timing or source values set later are never
            // reported.
            override val params: HashMap<String, Any?> = hashMapOf(
                "errorCode" to code,
                "errorText" to message,
                "errorType" to errorType,
                "contentId" to channelContentId,
                "showId" to programShowId
            )
        }
    }
}
