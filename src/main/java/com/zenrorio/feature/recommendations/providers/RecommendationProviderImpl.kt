/*
 * Builds banner rows and home-page recommendation rows from showcase API feeds. Banner loads go
 * through loadBanners, which shifts the Rx stream to IO and then main, maps each feed position
 * with restFeedToBannerPositionRow and, through singleOrError, requires exactly one emitted
 * position. Home rows come from a Single awaited in a coroutine. Rows whose items resolve to mixed
 * classes are dropped, and each remaining item must pass the channel-existence, blackout and
 * catch-up checks before it becomes a BannerObjectImpl. Channel lookups use both the injected
 * channelsProvider and App.instance.channelsProvider.
 */
package com.zenrorio.feature.recommendations.providers

import com.zenrorio.App
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.feature.architecture.ext.getPagination
import com.zenrorio.feature.architecture.ext.getResolvedMeta
import com.zenrorio.feature.architecture.ext.rxThreadIoToMain
import com.zenrorio.feature.architecture.ext.toSuspendCoroutine
import com.zenrorio.feature.home.model.BannerObject
import com.zenrorio.feature.home.model.RecommendationPositionObject
import com.zenrorio.feature.recommendations.model.BannerObjectImpl
import com.zenrorio.feature.showcase.api.ShowCaseApiInteractor
import com.zenrorio.feature.showcase.model.BannerPositionRow
import com.zenrorio.feature.showcase.model.DTOPromotion
import com.zenrorio.feature.showcase.model.DTORecomendation
import com.zenrorio.feature.showcase.model.DTORecomendationPosition
import com.zenrorio.feature.tvguide.model.DTOEpgEvent
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.constant.RecommendationType
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import io.reactivex.Observable
import io.reactivex.Single
import moe.banana.jsonapi2.HasOne
import java.io.Serializable
import java.util.Locale
import java.util.concurrent.CancellationException

class RecommendationProviderImpl(
    private val showCaseApiInteractor: ShowCaseApiInteractor,
    private val blackoutStateValidator: BlackoutStateValidator,
    private val channelsProvider: ChannelsProvider
) :
    RecommendationProvider {

    companion object {
        val TAG = RecommendationProviderImpl::class.java.simpleName
    }

    /**
     * checkRecommendationType accepts only these four types, so a feed type that maps to NONE is
     * always rejected.
     */
    private val allowedRecommendation = arrayOf(
        RecommendationType.PROMOTION,
        RecommendationType.CHANNEL,
        RecommendationType.IP_VOD,
        RecommendationType.BROADCASTPROGRAM
    )

    /**
     * doOnError only logs, so the error still reaches the subscriber of loadRecommendationBanners.
     */
    private fun loadRecommendationsBanners() =
        showCaseApiInteractor.loadRecomendations("Smart_TV")
            .doOnError { "Error on loadRecommendationsBanners".loge(TAG, it) }

    private fun loadVodRecommendations() = showCaseApiInteractor.loadRecomendations("VOD_SmartTV")

    private fun loadSerialRecommendations() = showCaseApiInteractor.loadRecomendations("Serial_SmartTV")

    override fun loadVodRecommendationsBanners(isSerial: Boolean): Single<BannerPositionRow> {
        // After the shared banner mapping, the VOD and serial rows keep only banners whose item is
        // a HasOne reference.
        return loadBanners(if (isSerial) loadSerialRecommendations() else loadVodRecommendations()).map { positionRow ->
            BannerPositionRow(positionRow.position, positionRow.banners.filter { it.item is HasOne<*> })
        }
    }

    // A row is kept only if all of its items resolve to the same class
    private fun filterForSameItems(list: List<DTORecomendation>): Boolean {
        // An empty row passes, so it survives filterRecoms with an empty item list.
        if (list.isEmpty()) return true
        val item = list.first().resolvedItem
        if (item != null) {
            // The first item's class decides the row. For example, [Channel, Channel, EpgEvent]
            // yields 2 Channel instances against a size of 3, so the row is dropped. Subclasses of
            // the first class also count as matches.
            return list.map { it.resolvedItem }.filterIsInstance(item::class.java).size == list.size
        }
        // If the first item is unresolved, the whole row is rejected.
        return false
    }

    private fun filterChannelRecommendation(dtoRecomendation: DTORecomendation): Boolean {
        return checkForChannelExists(dtoRecomendation)
    }

    private fun filterCuBlackout(dtoRecomendation: DTORecomendation): Boolean {
        (dtoRecomendation.resolvedItem as? DTOEpgEvent)?.mapToProgram()?.let { event ->
            val channel = channelsProvider.getChannelByMdsId(event.channelID)
            // When the channel is unknown, an empty service ID is passed. The last argument is
            // true for every start type except PAST.
            return !blackoutStateValidator.isBlackouted(
                event.programTimeStartType,
                event,
                channel?.serviceID ?: "",
                event.programTimeStartType != ProgramTimeType.PAST
            )
        }
        // Items that are not EPG events, or that do not map to a program, are never blocked here.
        return true
    }

    private fun filterCuExpireTime(dtoRecomendation: DTORecomendation): Boolean {
        var hasValidPlayTime = true
        (dtoRecomendation.resolvedItem as? DTOEpgEvent)?.mapToProgram()?.let { event ->
            val channel = channelsProvider.getChannelByMdsId(event.channelID)
            // && binds tighter than ||, so the item is dropped when the channel is missing, or
            // when the program is PAST and catch-up is disabled. For example, a past program on a
            // channel without catch-up gives programActual true and returns false.
            val programActual = channel == null ||
                !channelsProvider.getContentStatusForChannel(channel.contentId).isCatchupEnabled() &&
                event.programTimeStartType == ProgramTimeType.PAST
            hasValidPlayTime = !programActual
        }
        return hasValidPlayTime
    }

    override suspend fun loadHomeShowCaseRecommendations(): List<RecommendationPositionObject> {
        // Pagination is read from the row's original items meta, so it can describe more items
        // than remain after filtering.
        return showCaseApiInteractor.loadRecomendationsSingle("HomePageFeed").toSuspendCoroutine()
            .filterRecoms().map { (recomItem, filterRecoms) ->
                with(recomItem) {
                    RecommendationPositionObject(
                        position = position,
                        name = name,
                        items = filterRecoms,
                        pagination = items.getResolvedMeta().getPagination(),
                        type = type?.code?.uppercase(Locale.ROOT)?.let {
                            // The code is upper-cased with Locale.ROOT. A null code gives a null
                            // type, and an unmatched code gives UNKNOWN.
                            try {
                                RecommendationRowType.valueOf(it)
                            } catch (e: IllegalArgumentException) {
                                RecommendationRowType.UNKNOWN
                            }
                        },
                    )
                }
            }
    }

    private fun List<DTORecomendationPosition>.filterRecoms(): List<Pair<DTORecomendationPosition, List<BannerObjectImpl>>> {
        // The same-class check runs on the whole sorted row before any item is removed. Rows
        // emptied by the later item filters are kept.
        return map { position ->
            position to position.items.sortedBy { it.position }
        }.filter { filterForSameItems(it.second) }.map { pair ->
            pair.first to pair.second.filter { it.resolvedItem != null }
                .filter { filterChannelRecommendation(it) }
                .filter { filterCuBlackout(it) }
                .filter { filterCuExpireTime(it) }
                .mapNotNull { it.toBannerObject() }
        }
    }

    private fun checkForChannelExists(dtoRecomendation: DTORecomendation): Boolean {
        return when (dtoRecomendation.resolvedItem) {
            is EpgEvent, is Channel -> {
                // For EPG events and channels, the channel relationship is resolved against the
                // recommendation's document. The result is true only if App's channel provider
                // knows that serviceID, so a missing relationship removes the item.
                dtoRecomendation.channel?.get(dtoRecomendation.document)?.serviceID?.let {
                    App.instance.channelsProvider.getChannel(it)
                } != null
            }
            else -> true
        }
    }

    override fun loadRecommendationBanners() = loadBanners(loadRecommendationsBanners())

    /**
     * Only Channel objects are checked, and every other banner object passes.
     */
    private fun filterChannelByExist(it: BannerObject): Boolean {
        return (it as? Channel)?.let {
            App.instance.channelsProvider.getChannel(it.serviceID) != null
        } ?: true
    }

    private fun loadBanners(observable: Observable<DTORecomendationPosition>): Single<BannerPositionRow> =
        observable
            .rxThreadIoToMain()
            .map(restFeedToBannerPositionRow())
            .singleOrError()

    private fun restFeedToBannerPositionRow(): (DTORecomendationPosition) -> BannerPositionRow {
        // Order matters here: items are filtered by type and poster URL, then sorted by position,
        // then converted. Conversion can return null, and mapNotNull drops those items before the
        // promotion-image and channel-existence filters run.
        return { restFeeds: DTORecomendationPosition ->
            BannerPositionRow(restFeeds.position, restFeeds.items.asSequence()
                .filter(::checkRecommendationType)
                .filter { !it.posterUrl.isNullOrEmpty() }
                .sortedBy { it.position }
                .mapNotNull {
                    it.toBannerObject()
                }
                .filter { filterPromotionByImage(it) }
                .filter { filterChannelByExist(it) }
                .toList()
            )
        }
    }

    private fun checkRecommendationType(dtoRecomendation: DTORecomendation): Boolean {
        // Unknown or missing feed types fall back to NONE
        val result: CoroutineResult<RecommendationType> = try {
            // A null feedType throws at !!, and that exception is caught as a Failure that falls
            // back to NONE.
            CoroutineResult.Success(RecommendationType.valueOf(dtoRecomendation.feedType!!.uppercase(Locale.ROOT)))
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than turned into a Failure, so it is not swallowed.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return allowedRecommendation.contains(result.getOrDefault(RecommendationType.NONE))
    }

    private fun filterPromotionByImage(bannerObject: BannerObject): Boolean {
        return (bannerObject.item as? DTOPromotion)?.let {
            // A promotion needs at least one of a banner URL or an image URL, and every other item
            // type passes.
            !it.bannerUrl.isNullOrEmpty() || !it.imageUrl.isNullOrEmpty()
        } ?: true
    }

    private fun DTORecomendation.toBannerObject(): BannerObjectImpl? {
        // A Channel is replaced with the provider's instance for its serviceID. If the provider
        // returns null, nothing resolves.
        val resolved = resolvedItem?.run {
            if (this is Channel) {
                channelsProvider.getChannel(serviceID)
            } else {
                this
            }
        }
        // A null or non-Serializable resolved item gives null, and callers drop it with
        // mapNotNull. The monetization label is copied only when vodMetaData is present.
        return (resolved as? Serializable)?.let {
            BannerObjectImpl(
                vodType,
                posterUrl,
                description,
                it,
                showName,
                if (vodMetaData != null) monetizationLabel else null,
                position,
                showTime
            )
        }
    }

    override fun getMockBanners(): ArrayList<BannerObject> {
        // The drawable resource identifiers are stored as strings in posterUrl, not as URLs.
        val archiveBanner = ResourceHelper.getDrawableIdentifier("banner_archive")
        val pauseBanner = ResourceHelper.getDrawableIdentifier("banner_pause")
        val replayBanner = ResourceHelper.getDrawableIdentifier("banner_replay")

        return arrayListOf(
            BannerObjectImpl(posterUrl = archiveBanner.toString()),
            BannerObjectImpl(posterUrl = pauseBanner.toString()),
            BannerObjectImpl(posterUrl = replayBanner.toString())
        )
    }
}
