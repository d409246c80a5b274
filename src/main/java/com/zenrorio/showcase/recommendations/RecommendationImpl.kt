/*
 * Models the items of a recommendations screen as a sealed hierarchy in which every case has a
 * nullable name, a poster URL and an integer position. Cases also implement outside interfaces
 * such as IpVod, EpgEvent, ChannelIds, GenrePosition, WatchHistoryItem and BaseVodData, so the
 * same object can be passed wherever those types are expected. Template wraps selected cases
 * one-to-one, which gives a closed set of row kinds for a `when` over adapter items, and its
 * companion holds integer view-type codes.
 */
package com.zenrorio.showcase.recommendations

import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.vod.model.BaseVodData
import com.zenrorio.vod.model.GenrePosition
import com.zenrorio.vod.model.VodItemType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import com.zenrorio.watch.history.WatchHistoryItem

sealed class RecommendationImpl {
    /**
     * Subclasses may narrow this to a non-null String, as Genre, WatchHistory and ShowMore do.
     */
    abstract val name: String?
    abstract val posterUrl: String?
    abstract val position: Int

    /**
     * The relationships value is nullable, so code that reads the linked channel must handle a
     * missing relation.
     */
    data class FavoriteChannel(override val position: Int,
                               override val posterUrl: String?,
                               override val name: String?,
                               val isNew: Boolean,
                               val relationships: RecommendationRelation.Channel?) : RecommendationImpl()


    sealed class Film : RecommendationImpl() {
        /**
         * posterUrl is narrowed here to a non-null String, so callers of this case need no null
         * check on it.
         */
        data class IpVodImpl(override val position: Int,
                             override val posterUrl: String,
                             override val metadataId: String?,
                             override val name: String?,
                             override val monetizationLabel: MonetizationLabel?,
                             override val vodType: VodType?) : Film(), IpVod


        /**
         * Catchup declares no name or posterUrl, so both come from epgEvent through `by`
         * delegation. Every EpgEvent member reads from the wrapped event.
         */
        data class Catchup(override val position: Int,
                           val relationships: RecommendationRelation.BroadcastProgram?,
                           val epgEvent: EpgEvent) : Film(), EpgEvent by epgEvent
    }

    sealed class Banner : RecommendationImpl() {
        /**
         * Each Banner subtype narrows relationships to its own RecommendationRelation case.
         */
        abstract val relationships: RecommendationRelation?
        abstract val showTime: Int?

        data class Channel(
                override val position: Int,
                override val posterUrl: String,
                override val name: String?,
                override val relationships: RecommendationRelation.Channel?,
                override val showTime: Int? = null
        ) : Banner(), ChannelIds {
            // These three are body properties, so data-class equals, hashCode, toString and copy
            // parameters ignore them. id is computed once at construction from
            // relationships?.channel.
            override val id: String = relationships?.channel ?: ""
            override val contentId: String = ""
            override val serviceID: String = ""
        }

        data class Promotion(override val position: Int,
                             override val posterUrl: String,
                             override val name: String?,
                             val description: String?,
                             override val relationships: RecommendationRelation.Promotion?,
                             override val showTime: Int?,
                             val bannerUrl: String?,
                             val imageUrl: String?) : Banner()

        /**
         * posterUrl is declared in the constructor, so this explicit override takes precedence
         * over the delegated EpgEvent value. It stays null unless a value is passed, whatever the
         * wrapped event holds.
         */
        data class BroadCastProgram(override val position: Int,
                                    override val relationships: RecommendationRelation.BroadcastProgram?,
                                    val epgEvent: EpgEvent,
                                    override val showTime: Int?,
                                    override val posterUrl: String? = null) : Banner(), EpgEvent by epgEvent

        /**
         * The metadataId default reads the earlier relationships parameter when the object is
         * built. For example, a relation with vodMetadata "m1" gives metadataId "m1", and a null
         * relation gives null. Passing metadataId explicitly replaces this default.
         */
        data class IpVodImpl(override val position: Int,
                             override val posterUrl: String,
                             override val name: String?,
                             override val monetizationLabel: MonetizationLabel? = null,
                             override val vodType: VodType? = null,
                             override val relationships: RecommendationRelation.IpVod?,
                             override val showTime: Int?,
                             override val metadataId: String? = relationships?.vodMetadata) : Banner(), IpVod
    }

    /**
     * Genre is the only case that carries its own string id and three separate item URLs; its name
     * is non-null.
     */
    data class Genre(override val strId: String,
                     override val position: Int,
                     override val posterUrl: String,
                     override val name: String,
                     override val itemsUrl: String,
                     override val itemsForMainUrl :String,
                     override val itemsForSerialsUrl :String) : RecommendationImpl(), GenrePosition

    /**
     * Unlike the other cases, relation is non-null here, so a watch-history item cannot be built
     * without its IpVod relation.
     */
    data class WatchHistory(override val position: Int,
                            override val posterUrl: String,
                            val relation: RecommendationRelation.IpVod,
                            override val duration: Long? = null,
                            override val progressInSeconds: Int,
                            override val seasonNumber: Int? = null,
                            override val episodeNumber: Int? = null,
                            val episodePart: String? = null,
                            val watchStatus: WatchStatus? = null,
                            override val name: String,
                            override val metadataId: String?,
                            override val vodType: VodType?,
                            override val verticalPosterUrl: String?,
                            override val monetizationLabel: MonetizationLabel?,
                            val serialId: String? = null) : RecommendationImpl(), WatchHistoryItem {
        /**
         * serialId takes priority over metadataId. With serialId "s1" and metadataId "m9" the
         * result is "s1", with no serialId it is "m9", and with both null it is null. As a body
         * property it is left out of equals and copy.
         */
        val loadDataId = serialId ?: metadataId
    }

    data class PersonalRecommendations(override val position: Int,
                                       override val posterUrl: String,
                                       override val verticalPosterUrl: String? = null,
                                       override val name: String?,
                                       override val metadataId: String?,
                                       override val monetizationLabel: MonetizationLabel?,
                                       override val vodType: VodType?) : RecommendationImpl(), BaseVodData

    /**
     * Every parameter except name and clazz has a default, so a ShowMore needs only a label and a
     * Class.
     */
    data class ShowMore<T>(
            override val position: Int = 0,
            override val posterUrl: String? = null,
            override val name: String,
            val clazz: Class<T>) : RecommendationImpl()

    /**
     * itemType defaults to COLLECTION but is nullable, so an explicit null can still be passed.
     */
    data class VodCollection(
            override val posterUrl: String?,
            override val name: String?,
            override val position: Int,
            val itemType: VodItemType? = VodItemType.COLLECTION,
            val collectionId: String
    ): Film()

}


/**
 * sealed class шаблон, чтоб типизировать все виды Items для Adapter
 */
sealed class Template {

    /**
     * These are compile-time constants, so they can be used directly as `when` branch values.
     */
    companion object {
        const val TV_SHOW_MORE_TEMPLATE = 0
        const val TV_WATCH_HISTORY_TEMPLATE = 1
        const val TV_BROADCAST_TEMPLATE = 2
        const val TV_VOD_TEMPLATE = 3
        const val TV_PERSONAL_RECOMMENDATIONS_TEMPLATE = 4
        const val TV_FAVORITE_CHANNEL_TEMPLATE = 6
        const val TV_BANNER_TEMPLATE = 7
    }

    /**
     * Each wrapper holds exactly one item of a single RecommendationImpl case.
     */
    data class EpgRecommendation(val catchupItem: RecommendationImpl.Film.Catchup) : Template()
    /**
     * This wrapper takes the sealed Banner type, so any of its four subtypes fits here.
     */
    data class BannerRecommendation(val bannerItem: RecommendationImpl.Banner) : Template()
    data class WatchHistoryRecommendation(val watchHistoryItem: RecommendationImpl.WatchHistory) : Template()
    /**
     * Only Film.IpVodImpl is accepted; Banner.IpVodImpl goes through BannerRecommendation instead.
     */
    data class VodRecommendation(val vodItem: RecommendationImpl.Film.IpVodImpl) : Template()
    data class PersonalRecommendation(val personalItem: RecommendationImpl.PersonalRecommendations) : Template()
    data class FavoriteChannel(val favoriteChannelItem: RecommendationImpl.FavoriteChannel) : Template()
    data class ShowMoreTemplate(val showMoreItem: RecommendationImpl.ShowMore<Class<*>>) : Template()


}
