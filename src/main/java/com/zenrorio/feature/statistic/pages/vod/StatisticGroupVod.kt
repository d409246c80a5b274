/*
 * Defines the video-on-demand statistic events as a sealed hierarchy of RawStatisticEvent. Each
 * event reports the group "vod", an action name and a params map. The base constructor seeds
 * params with "titleId" and "source". The two nested bases then add to that same map in their init
 * blocks: either one "action" entry or a list of optional attribute pairs. Leaf classes only
 * choose the action string and which values become attributes.
 */
package com.zenrorio.feature.statistic.pages.vod

import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.proto.ErrorType
import com.zenrorio.proto.NextEpisodeAutoPlay

/**
 * source falls back to ButtonPlace.CONTENT_CARD only when a subclass leaves the argument out;
 * passing null explicitly stores null instead. _action is reported through toString, so a subclass
 * that neither passes it nor overrides action would report the text "null".
 */
sealed class StatisticGroupVod(id: String? = null, source: ButtonPlace? = ButtonPlace.CONTENT_CARD, val _action: Any? = null) :

    RawStatisticEvent {
    /**
     * Every event here shares the group "vod"; only the action property tells them apart.
     */
    override val group: String
        get() = "vod"
    override val action: String
        get() = _action.toString()

    /**
     * The action parameter is the event name, while vodAction is stored in params under the key
     * "action". For ContinueWatchClicked("42", "play") the event name is
     * "UiContinueWatchButtonPressed" and params become titleId=42, source=CONTENT_CARD,
     * action=play; source comes from the base default because only id is forwarded.
     */
    sealed class VodGroupWithAction(id: String?, action: String, vodAction: String) :

        StatisticGroupVod(id) {
        // The override is needed because _action is not forwarded to the base here, so the base
        // getter would give "null".
        override val action: String = action

        init {
            // This runs after the base constructor, so params already holds titleId and source;
            // the key "action" collides with neither.
            params.put("action", vodAction)
        }

        data class ContinueWatchClicked(
            val id: String?,
            val vodAction: String
        ) : VodGroupWithAction(id = id, action = "UiContinueWatchButtonPressed", vodAction = vodAction)

        data class ActionClicked(
            val id: String?,
            val vodAction: String
        ) : VodGroupWithAction(id = id, action = "UiActionButtonPressed", vodAction = vodAction)

    }

    /**
     * The action is forwarded both as _action and as the overriding property, so both report the
     * same name. Each attribute pair is nullable so that a subclass can omit a value by passing
     * null for the whole pair.
     */
    sealed class VodGroupWithAttributes(action: String, id: String? = null, source: ButtonPlace?, vararg attributes: Pair<String, Any?>?) :
        StatisticGroupVod(id, source, action) {

        override val action: String = action

        init {
            // Null pairs are dropped, so an absent optional value leaves no key at all. A non-null
            // pair whose value is null is still kept. Attributes are added after titleId and
            // source, so an attribute using either key would replace that entry.
            params.putAll(attributes.filterNotNull())
        }

        /**
         * contentId becomes an attribute only when non-null, while titleId fills the base
         * "titleId" entry; the play, pause and timeline events below follow the same shape.
         */
        data class Back(
            val contentId: String? = null,
            val titleId: String? = null,
            val source: ButtonPlace? = null
        ) : VodGroupWithAttributes(
            action = "UiBackButtonPressed",
            id = titleId,
            source = source,
            attributes = arrayOf(contentId?.let {"contentId" to contentId })

        )

        data class PlayButton(
            val contentId: String? = null,
            val titleId: String? = null,
            val source: ButtonPlace? = null
        ) : VodGroupWithAttributes(
            action = "UiTimelinePlayButtonPressed",
            id = titleId,
            source = source,
            attributes = arrayOf(contentId?.let {"contentId" to contentId })

        )

        data class PauseButton(
            val contentId: String? = null,
            val titleId: String? = null,
            val source: ButtonPlace? = null
        ) : VodGroupWithAttributes(
            action = "UiTimelinePauseButtonPressed",
            id = titleId,
            source = source,
            attributes = arrayOf(contentId?.let {"contentId" to contentId })

        )

        data class TimelineChangedButton(
            val contentId: String? = null,
            val titleId: String? = null,
            val source: ButtonPlace? = null
        ) : VodGroupWithAttributes(
            action = "UiTimelineChangedButtonPressed",
            id = titleId,
            source = source,
            attributes = arrayOf(contentId?.let {"contentId" to contentId })
        )

        /**
         * The pincode events pass a null source, so their params carry source=null rather than the
         * CONTENT_CARD default.
         */
        data class PincodeEntered(

            val contentId: String? = null,
            val titleId: String? = null
        ) : VodGroupWithAttributes(
            action = "PincodeEntered",
            id = titleId,
            source = null,
            attributes = arrayOf(contentId?.let { "contentId" to contentId })
        )

        data class PincodeBlocked(

            val contentId: String? = null,
            val titleId: String? = null
        ) : VodGroupWithAttributes(
            action = "PincodeWatchBlocked",
            id = titleId,
            source = null,
            attributes = arrayOf(contentId?.let { "contentId" to contentId })
        )

        /**
         * The errorCode check against -1 and the emptiness check on message pass their pairs
         * through then; whenever that yields null, the key is dropped by filterNotNull. errorTime,
         * errorType and viewId are always present.
         */
        data class ErrorWatchStopped(
            val contentId: String? = null,
            val titleId: String? = null,
            val errorType: ErrorType,
            val errorCode: Int,
            val errorTime: Long,
            val message: String,
            val viewId: String
        ) : VodGroupWithAttributes(
            action = "ErrorWatchStopped",
            id = titleId,
            source = null,
            attributes = arrayOf(
                contentId?.let { "contentId" to contentId },
                "errorTime" to errorTime,
                "errorType" to errorType,
                (errorCode != -1).then("errorCode" to errorCode),
                (message.isNotEmpty()).then("errorText" to message),
                "viewId" to viewId
            )
        )

        /**
         * startMovieTime, viewId and nextEpisodeAutoplay are always added; only contentId is
         * optional.
         */
        data class ContentWatchStarted(
            val contentId: String? = null,
            val titleId: String? = null,
            val startMovieTime: Int,
            val viewId: String,
            val nextEpisodeAutoplay: NextEpisodeAutoPlay
        ) : VodGroupWithAttributes(
            action = "ContentWatchStarted",
            id = titleId,
            source = null,
            attributes = arrayOf(
                contentId?.let { "contentId" to contentId },
                "startMovieTime" to startMovieTime,
                "viewId" to viewId,
                "nextEpisodeAutoplay" to nextEpisodeAutoplay
            )
        )

        /**
         * Here titleId precedes contentId, and VodWatchingCount below does the same, unlike the
         * events above, so positional calls must follow this order.
         */
        data class ContentWatched(

            val titleId: String? = null,
            val contentId: String? = null,
            val startWatchTime: Long,
            val duration: Long,
            val viewId: String
        ) : VodGroupWithAttributes(
            action = "ContentWatched",
            id = titleId,
            source = null,
            attributes = arrayOf(
                contentId?.let { "contentId" to contentId },
                "startWatchTime" to startWatchTime,
                "duration" to duration,
                "viewId" to viewId
            )
        )

        data class VodWatchingCount(
            val titleId: String? = null,
            val contentId: String? = null,
            val playerPosition: Long,
            val viewId: String
        ) : VodGroupWithAttributes(
            action = "VodWatchingCount",
            id = titleId,
            source = null,
            attributes = arrayOf(
                contentId?.let { "contentId" to contentId },
                "playerPosition" to playerPosition,
                "viewId" to viewId
            )
        )

        /**
         * This event has no contentId attribute: both positions are sent as given, and titleId
         * goes to the base entry.
         */
        data class HomePageBannerFeed(
            val titleId: String?,
            val sourcePosition: Int,
            val feedPosition: Int
        ) : VodGroupWithAttributes(
            action = "HomePageBannerFeed",
            id = titleId,
            source = null,
            attributes = arrayOf(
                "sourcePosition" to sourcePosition,
                "feedPosition" to feedPosition,
            )
        )

        /**
         * sourceName is paired directly rather than through let, so a null name is still sent as
         * the key "sourceName" with a null value.
         */
        data class HomePageMdsFeed(
            val titleId: String?,
            val sourcePosition: Int,
            val feedPosition: Int,
            val sourceName: String?
        ) : VodGroupWithAttributes(
            action = "HomePageMDSFeed",
            id = titleId,
            source = null,
            attributes = arrayOf(
                "sourcePosition" to sourcePosition,
                "feedPosition" to feedPosition,
                "sourceName" to sourceName,
            )
        )

        data class HomePageContinueFeed(
            val titleId: String?,
            val sourcePosition: Int
        ) : VodGroupWithAttributes(
            action = "HomePageContinueFeed",
            id = titleId,
            source = null,
            attributes = arrayOf(
                "sourcePosition" to sourcePosition
            )
        )

        /**
         * Both subscription fields are non-null, so these two keys are always present; named
         * arguments allow source to be listed after attributes.
         */
        data class SelectSubscriptionButtonPressed(
            val titleId: String?,
            val source: ButtonPlace?,
            val subscriptionName: String,
            val subscriptionId: String,
        ) : VodGroupWithAttributes(
            action = "UiSelectSubscriptionButtonPressed",
            id = titleId,
            attributes = arrayOf(
                "subscriptionName" to subscriptionName,
                "subscriptionId" to subscriptionId
            ),
            source = source
        )

        /**
         * Each of the three optional fields appears only when non-null; with all three null, the
         * event carries just titleId and source.
         */
        data class SelectContentTypePurchaseButtonPressed(
            val titleId: String?,
            val source: ButtonPlace?,
            val subscriptionName: String? = null,
            val monetizationModel: String? = null,
            val contentType: String? = null,
        ) : VodGroupWithAttributes(
            action = "UiSelectContentTypePurchaseButtonPressed",
            id = titleId,
            attributes = arrayOf(
                subscriptionName?.let { "subscriptionName" to subscriptionName },
                monetizationModel?.let {"monetizationModel" to monetizationModel},
                contentType?.let{"contentType" to contentType}
            ),
            source = source
        )

        /** Загрузился коллекция */
        data class UiCollectionShown(
            val position: Int,
            val name: String
        ): VodGroupWithAttributes(
            action = "UiCollectionShown",
            attributes = arrayOf(
                "collectionPosition" to position,
                "collectionName" to name
            ),
            source = null,
            id = null,
        )

    }


    /**
     * The direct subclasses from here on pass only id and _action, so their source is the
     * CONTENT_CARD default.
     */
    data class StartWatchClicked(val id: String?) : StatisticGroupVod(id, _action = "UiStartWatchButtonPressed")

    data class SimiliarItem(val id: String?) : StatisticGroupVod(id, _action = "UiSimilarMoviesFeed")

    data class Trailer(val id: String?) : StatisticGroupVod(id, _action = "UiTrailerWatchButtonPressed")

    /**
     * ScreenOpened is the only event that requires a non-null id.
     */
    data class ScreenOpened(val id: String) : StatisticGroupVod(id, _action = "UiContentCardScreenShown")

    /**
     * Objects get a null titleId and the CONTENT_CARD source; as singletons, each holds a single
     * params map that is reused every time it is reported.
     */
    object MainScreenShown : StatisticGroupVod(_action = "UiMainScreenShown")

    object SerialsMainScreenShown : StatisticGroupVod(_action = "UiSeriesScreenShown")

    object AppCollapsed : StatisticGroupVod(_action = "AppCollapsed")

    /**
     * Here an explicit null source overrides the CONTENT_CARD default.
     */
    data class BtnMoreClicked(val source: ButtonPlace? = null) : StatisticGroupVod(source = source, _action = "UiMoreContentButtonPressed")

    object RcuBack : StatisticGroupVod(_action = "RcuExitBackButtonPressed")

    data class InfoPanelScreenShown(val titleId: String? = null) : StatisticGroupVod(id = titleId, _action = "UiInfoPanelScreenShown")

    data class TrailerWatchStarted(val titleId: String?) : StatisticGroupVod(titleId, _action = "TrailerWatchStarted")

    /**
     * The action string is passed positionally as the third constructor argument, which is
     * _action.
     */
    data class UiBannerVod(val source: ButtonPlace?, val titleId: String?): StatisticGroupVod(titleId, source, "UiBannerVodPressed")

    object ContentGreenScreenShown: StatisticGroupVod(_action = "UiContentGridScreenShown")

    data class UiGenresFeed(val source: ButtonPlace?): StatisticGroupVod(source = source, _action = "UiGenresFeed")

    /** Открылся экран настройки покупки */
    data class ContentTypePurchaseScreenShown(val titleId: String?) : StatisticGroupVod(titleId, _action = "UiContentTypePurchaseScreenShown")

    /** Экран Периодов оплаты */
    data class SubscriptionDurationScreenShown(val titleId: String?) : StatisticGroupVod(titleId, _action = "UiSubscriptionDurationScreenShown")

    /**
     * This is declared last but initialized while the base constructor runs, before any subclass
     * init block, which is why those blocks can write to it. A base property initializer placed
     * above this line that read params would find it still null. HashMap accepts null values, so a
     * null id or source is kept as a key mapped to null.
     */
    override val params = hashMapOf<String, Any?>("titleId" to id, "source" to source)

}
