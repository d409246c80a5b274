/*
 * Keeps the TV guide's channel catalogue and per-channel DRM content statuses, both held in the
 * shared ChannelDirectory and the contentStatuses map. A fetch loads categories with their
 * channels on an IO coroutine and rebuilds the directory. It then signals channelsChangedSubject
 * and recomputes statuses from the DRM interactor. init starts the first fetch and subscribes to
 * auth and content-status subjects, whose emissions recompute statuses again. Interval updates
 * repeat the fetch on each tick until finishIntervalFullChannelsUpdate disposes the subscription.
 */
package com.zenrorio.feature.tvguide.providers.channel

import android.util.Log

import com.zenrorio.App
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.tvguide.api.TvApiInteractor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.constant.SubjectValues
import com.zenrorio.tools.helpers.util.DisposableManager
import com.zenrorio.tools.helpers.util.IntervalUpdateUtils
import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.Channel
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.walle.ContentDescription
import com.zenrorio.walle.ContentStatus

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent

import unnamed.FeatureConfig

class ChannelProviderImpl(
    private val drmInteractor: DrmInteractor,
    private val tvApiInteractor: TvApiInteractor,
    private val channelDirectory: ChannelDirectory,
    private val appDatabase: AppDatabase
) : ChannelsProvider, KoinComponent {

    /**
     * Holds the interval-update subscription so finishIntervalFullChannelsUpdate can dispose it.
     */
    private var channelsUpdateDisposable: Disposable? = null
    private val contentStatusLiveData: SingleLiveEvent<SubjectValues> = SingleLiveEvent()

    override fun getContentStatusLiveData(): SingleLiveEvent<SubjectValues> = contentStatusLiveData


    /**
     * Replaced as a whole in updateContentStatuses rather than changed in place, so readers on
     * other threads see either the old or the new complete map. Keys are the ids that
     * channelDirectory maps content ids to, or the raw content id when no mapping exists.
     */
    @Volatile
    var contentStatuses: HashMap<String, ChannelContentDescription> = hashMapOf()


    override fun getCategoryName(id: String): String? {
        return channelDirectory.getCategoryName(id)
    }


    /**
     * Never returns null: an unknown id yields a description with all three statuses CS_UNKNOWN
     * and depth 0.
     */
    override fun getContentStatusForChannel(contentId: String): ChannelContentDescription {
        return contentStatuses[contentId]
            ?: ChannelContentDescriptionImpl(
                contentId,
                ContentStatus.CS_UNKNOWN,
                ContentStatus.CS_UNKNOWN,
                ContentStatus.CS_UNKNOWN,
                0
            )
    }

    override fun isChannelCatchupEnabled(contentId: String): Boolean {
        return getContentStatusForChannel(contentId).isCatchupEnabled()
    }

    override fun isChannelAvailable(contentId: String): Boolean {
        return getContentStatusForChannel(contentId).isAvailableForRecommendations()
    }

    /**
     * Ids without a category name are dropped; the result is true if any remaining name contains
     * EROS_CATEGORY as a substring, and false for an empty list.
     */
    override fun isCategoryRestricted(categories: List<String>): Boolean {
        return categories.mapNotNull { getCategoryName(it) }
            .any { it.contains(EROS_CATEGORY) }
    }


    override fun getContentStatusChangedSubject(): BehaviorSubject<SubjectValues> {
        return ChangeContentSubjects.contentStatusChangedSubject
    }

    override fun getChannelsChangedObservable(): BehaviorSubject<SubjectValues> {
        logd("getChannelsChangedObservable",TAG)
        return ChangeContentSubjects.channelsChangedSubject
    }

    override fun getCategories(): List<Category> {
        // Keeps only categories for which the directory, given the current statuses, returns a
        // non-null, non-empty channel list.
        return channelDirectory.getCategoriesList().filter { !getChannelsForCategory(it.id).isNullOrEmpty() }
    }

    /**
     * Возвращаем категории вместе с категорией "Избранное", если избранное включено.
     * Иначе возвращаем категории без категории "Избранное"
     * */
    override fun getCategoriesWithFavorites(): List<Category> {
        // The favourite category is taken from the unfiltered directory list and appended last, so
        // it appears even with no channels. If the directory has none, the early return yields
        // getCategories().
        return if (FeatureConfig.FAVORITE_IS_ENABLED) {
            getCategories().filter { it.categoryType != CategoryType.FAVORITE }.plus(
                getFavoriteCategory() ?: return getCategories()
            )
        } else {
            getCategories().filter { it.categoryType != CategoryType.FAVORITE }
        }
    }

    private fun getFavoriteCategory(): Category? {
        return channelDirectory.getCategoriesList()
            .firstOrNull { it.categoryType == CategoryType.FAVORITE }
    }

    /**
     * Returns -1 when absent; the index is into the unfiltered directory list, so it can differ
     * from positions in getCategories().
     */
    override fun getFavoritePosition(): Int {
        return channelDirectory.getCategoriesList()
            .indexOfFirst { it.categoryType == CategoryType.FAVORITE }
    }

    override fun getCategoryType(id: String): CategoryType? {
        return channelDirectory.getCategoryType(id)
    }

    override fun getChannelsForCategory(categoryId: String): List<ChannelItem>? {
        return channelDirectory.getChannelsForCategory(categoryId, contentStatuses)
    }

    override fun getCategoryIdForChannel(channel: Channel): Single<String> {
        // Channels without an mds id fall back to the "all" category key, which is an empty string
        // when no category matches ALL_CATEGORY.
        val channelMdsId= getChannelMdsIdByServiceId(channel.serviceID) ?: return Single.just(getAllCategoryKey())

        // The database lookup runs on a new thread and its numeric result is turned into the
        // string id used elsewhere.
        return appDatabase.getCategoryForChannel(channelMdsId.toInt(),getAllCategoryKey())
            .subscribeOn(Schedulers.newThread())
            .map { it.toString() }
    }


    override fun getChannelServiceIdByMdsId(channelId: String): String? {
        return channelDirectory.getChannelServiceIdByMdsId(channelId)
    }

    override fun getChannelMdsIdByServiceId(serviceId: String): String? {
        return channelDirectory.getChannelMdsIdByServiceId(serviceId)
    }

    override fun getChannel(serviceId: String): Channel? {
        // Linear scan over allowed channels only, so a channel the directory filtered out returns
        // null.
        return getAllChannels().firstOrNull { it.serviceID == serviceId }
    }

    override fun getChannelByMdsId(mdsId: String?): Channel? {
        return mdsId?.let { getChannelServiceIdByMdsId(it) }?.let { getChannel(it) }
    }

    override suspend fun getPopularChannels(): List<Channel> {
        val allChannels = getAllChannels()
        val allCategories = getCategories()
        // Keeps the database order, drops popular entries not among allowed channels, and keeps
        // only channels sharing at least one id with the non-empty categories.
        return appDatabase.getAllPopularsWithChannel()
            .mapNotNull { channel -> allChannels.firstOrNull { it.serviceID == channel.serviceID } }
            .filter { popularChannel ->
                allCategories.map { it.id }.intersect(popularChannel.categories).isNotEmpty()
            }
    }

    override fun getCategoryKey(pattern: String): String? {
        return channelDirectory.getCategoryKey(pattern)
    }

    override fun getFirstCategoryKey(): String? {
        return channelDirectory.getCategoriesList().firstOrNull()?.id
    }

    override fun getAllCategoryKey(): String {
        return getCategoryKey(ALL_CATEGORY) ?: ""
    }

    override fun finishSubscriptions() {
        logd("finishSubscriptions",TAG)

    }

    override fun getAllChannels(): List<Channel> {
        return channelDirectory.getAllowedChannels()
    }


    override fun fetchCategoriesWithChannels() {
        // Runs on GlobalScope, so it is not tied to any lifecycle. Cancellation is rethrown to let
        // the coroutine stop. Any other failure or a null result leaves the directory and statuses
        // as they were.
        GlobalScope.launch(Dispatchers.IO) {
            val result: CoroutineResult<List<Category>?> = try {
                CoroutineResult.Success(tvApiInteractor.loadCategoriesIncludeChannels())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            result.getOrNull()?.run(::createCollectionAndUpdateStatuses)
        }
    }

    /**
     * The fetch is launched asynchronously, so both subscriptions are registered before it
     * finishes. The subscriptions are handed to DisposableManager under TAG for disposal on
     * destroy.
     */
    override fun init() {
        logd("init",TAG)
        fetchCategoriesWithChannels()
        DisposableManager.unsubscribeOnDestroy(getAuthStatusChangedSubscribe(), TAG)
        DisposableManager.unsubscribeOnDestroy(getContentStatusChangedSubscribe(), TAG)

    }

    private fun getContentStatusChangedSubscribe(): Disposable {

        // Being a BehaviorSubject, it delivers the latest list on subscribe. Empty lists are
        // filtered out so they never wipe existing statuses.
        return ChangeContentSubjects.contentStatusesChangedBehaviorSubject
            .doOnNext {
                logd("contentStatusChangedSubscribe ${it.size}",TAG)
            }
            .filter { it.isNotEmpty() }
            .subscribe(
                { statuses ->
                    updateContentStatuses(statuses)
                },
                { throwable ->
                    Log.e(TAG, "init: ${throwable.message}")
                }
            )





    }

    private fun getAuthStatusChangedSubscribe(): Disposable {

        // Each auth emission recomputes statuses using the default argument, which pulls a fresh
        // list from drmInteractor.
        return ChangeContentSubjects.authStatusChangedBehaviorSubject
            .subscribeOn(Schedulers.newThread())
            .doOnNext {
                logd("authStatusChangedSubscribe: $it",TAG)
            }
            .subscribe {
                updateContentStatuses()
            }
    }


    /**
     * With duplicate content ids, toMap keeps the last description.
     */
    private fun contentIdToContentDescMap(contentDescs: List<ContentDescription>): Map<String, ChannelContentDescription> {
        return contentDescs.map {
            it.contentId to ChannelContentDescriptionImpl(
                it.contentId, it.live, it.catchUp, it.startOver, it.catchUpDepth
            )
        }.toMap()
    }

    /**
     * Called from the IO coroutine, the auth subscription on a new thread and the content status
     * subscription. Synchronizing keeps one rebuild from interleaving with another; readers see
     * either the previous map or the complete new one.
     */
    @Synchronized
    private fun updateContentStatuses(
        contentDescs: List<ContentDescription> = drmInteractor.getContentStatuses()
    ) {
        // Used below to re-key descriptions from content id to channel id.
        val channelsContentIds: Map<String, String> =
            channelDirectory.getChannelsContentIds()


        //Map contentId -> channelContentDesc
        val contentIdToChannelContentDes: Map<String, ChannelContentDescription> =
            contentIdToContentDescMap(contentDescs)

        //ChannelServiceId into ChannelContentDesc;
        val mapByChannelServiceId: Map<String, ChannelContentDescription> =
            contentIdToChannelContentDes.map { (contentId, desc) ->
                val channelId = channelsContentIds[contentId] ?: contentId
                // Example: "c1" mapped to "s1" becomes key "s1", while unmapped "c2" stays "c2".
                // If two content ids map to the same channel, the later one wins.
                channelId to desc
            }.toMap()

        contentStatuses = HashMap(mapByChannelServiceId)
        // Lets the directory recompute which channels are allowed, which in turn affects
        // getAllChannels and category filtering.
        channelDirectory.updateAllowedChannels(contentStatuses)
    }

    private fun createChannelsCollection(categories: List<Category>) {
        // The directory is emptied first, so a rebuild never keeps categories or channels missing
        // from the new response.
        channelDirectory.clearData()

        // Categories are inserted in ascending position order.
        categories.sortedBy { it.position }.forEach { category ->
            channelDirectory.addInCategoriesIdToCategoryMap(category.id, category)
            updateChannels(category)
        }

        logd("createChannelsCollection run channelsChangedObservable",TAG)
        // Listeners are signalled before createCollectionAndUpdateStatuses recomputes statuses, so
        // at that moment they see the new catalogue with the previous status map.
        getChannelsChangedObservable().onNext(SubjectValues.EMPTY_SUBJECT)
    }

    private fun updateChannels(category: Category) {
        // Both sorts are stable, so channels end up ordered by lcn with ties broken by numeric id.
        // Example: (lcn 5, id 20), (lcn 5, id 3), (lcn 1, id 9) sort to ids 9, 3, 20.
        category.channels?.let { itChannels ->

            val sortedChannels = itChannels
                .asSequence()
                .sortedBy { it.id.toInt() }
                .sortedBy { it.lcn }
                .toList()

            channelDirectory.addInCategoriesIdToChannelsMap(
                category.id,
                sortedChannels
            )

            // Runs per category, so a channel listed in several categories is registered once for
            // each of them.
            for (channel in sortedChannels) {
                channelDirectory.addInServiceIdToMdsIdMap(channel.serviceID, channel.id)
                channelDirectory.addInServiceIdToChannelMap(channel.serviceID, channel)
            }
        }
    }

    /**
     * Always returns 0.
     */
    override fun getInfoChannelLcn(): Int {
        return 0
    }

    /**
     * Hyphens are removed from the argument before comparing with DRM content ids; the DRM list is
     * queried afresh on every call.
     */
    override fun getStatusesForOneChannel(contentId: String): ContentDescription? =
        drmInteractor.getContentStatuses().firstOrNull {
            it.contentId == contentId.replace("-","")
        }

    private fun createCollectionAndUpdateStatuses(
        categoriesWithChannels: List<Category>
    ){
        // An empty response is ignored, keeping the previous catalogue and statuses.
        if (categoriesWithChannels.isNotEmpty()) {
            createChannelsCollection(categoriesWithChannels)
            updateContentStatuses()

        }

    }


    override fun startIntervalFullChannelsUpdate() {
        logd("startIntervalFullChannelsUpdate",TAG)

        // Each tick of the interval subject triggers a full fetch.
        channelsUpdateDisposable = getChannelUpdateCompletable()
            .doOnSubscribe {
               logd("startIntervalFullChannelsUpdate, started",TAG)
            }
            .subscribe({App.logger.d(TAG,"startIntervalFullChannelsUpdate: complete")}, {Log.e(TAG, "startIntervalFullChannelsUpdate: ${it.message}")})

    }

    override fun finishIntervalFullChannelsUpdate() {
        logd("finishIntervalFullChannelsUpdate",TAG)

        channelsUpdateDisposable?.dispose()
    }

    private fun getChannelUpdateCompletable(): Completable {
        return IntervalUpdateUtils.getIntervalUpdatePublishSubject()
            .flatMapCompletable {
                // The action only launches the coroutine, so each inner Completable finishes at
                // once and does not wait for the load to finish.
                Completable.fromAction {
                    fetchCategoriesWithChannels()
                }

            }
    }

    companion object {
        private const val TAG = "ChannelProviderImpl"
        /**
         * Used as substring patterns against category names; ALL_CATEGORY locates the "all"
         * category key.
         */
        const val RECOM_CATEGORY = "Рекомен"
        const val EROS_CATEGORY = "Эротичес"
        const val ALL_CATEGORY = "Все"
    }

}
