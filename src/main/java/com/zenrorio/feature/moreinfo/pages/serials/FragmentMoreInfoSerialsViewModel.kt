/*
 * Backs the more-info screen of a serial: it loads the content card, the playback actions and the
 * watch-history points on the IO dispatcher and publishes the results through LiveData and
 * single-shot events. Successful content is wrapped in a SerialItem and kept in cache. Action
 * updates, buy items, continue-watch state and player configurations all read from that cache,
 * together with the base class's cached stream object. setMoreInfoPayload has to run before
 * sendScreenOpened or any refresh, because they read the lateinit payloadCache. Episode and button
 * clicks end in one of four outcomes: a Buy or Watch user action, the auth page, or a buy-or-ad
 * dialog.
 */
package com.zenrorio.feature.moreinfo.pages.serials

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.android.ads.AdsPlace
import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.mapping.SerialEpisodeToPlayerUiConfig
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.IMoreInfoObjectVod
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.vod.BaseFragmentMoreInfoVodViewModel
import com.zenrorio.feature.moreinfo.pages.vod.model.Buy
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoObjectVodImpl
import com.zenrorio.feature.moreinfo.pages.vod.model.VodStreamObject
import com.zenrorio.feature.moreinfo.pages.vod.model.Watch
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.player.configuration.PlayerConfigurationImpl
import com.zenrorio.feature.player.configuration.PlayerStatisticConfiguration
import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapperImpl
import com.zenrorio.feature.vod.serials.model.DTOSeriesItem
import com.zenrorio.feature.vod.serials.model.SerialItem
import com.zenrorio.feature.vod.serials.model.SeriesContinueWatch
import com.zenrorio.feature.watch.history.model.EpisodeWatchItem
import com.zenrorio.feature.watch.history.model.EpisodeWatchItemImpl
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.kotlinutil.model.ErrorWithCode
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.proto.util.logd
import com.zenrorio.serials.contentcard.GetActionUseCase
import com.zenrorio.serials.contentcard.GetSerialContentCardDataUseCase
import com.zenrorio.serials.contentcard.GetSerialWatchHistoryPointsUseCase
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.movie.RecommendationItem
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.serials.contentcard.model.serial.noseason.SerialWithoutSeason
import com.zenrorio.serials.repo.SerialsRepository
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.model.CommonVodMetadata
import com.zenrorio.vod.model.attributes.SeasonActionImpl
import com.zenrorio.watch.favorite.AddFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.watch.mapper.ConnectionExceptionToString

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FragmentMoreInfoSerialsViewModel(
    val getSerialActionUseCase: GetActionsUseCase,
    val getActionUseCase: GetActionUseCase,
    val getWatchHistoryPointsUseCase: GetSerialWatchHistoryPointsUseCase,
    val getSerialContentCardData: GetSerialContentCardDataUseCase,
    private val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapperImpl,
    private val serialEpisodeToPlayerUiConfig: SerialEpisodeToPlayerUiConfig,
    private val adsInteractorWrapper: AdsInteractorWrapper,
    private val serialsRepository: SerialsRepository,
    private val connectionExceptionToString: ConnectionExceptionToString,
    private val settingsRepository: SettingsRepository,
    private val streamingConfigBuilder: StreamingConfigBuilder,
    addFavoritesUseCase: AddFavoritesUseCase,
    removeFavoritesUseCase: RemoveFavoritesUseCase,
    drmInteractor: DrmInteractor,
    statisticSender: StatisticSender,
    ottSignalStatusHelper: OttSignalStatusHelper
) : BaseFragmentMoreInfoVodViewModel(
    addFavoritesUseCase,
    removeFavoritesUseCase,
    connectionExceptionToString,
    ottSignalStatusHelper,
    statisticSender,
    drmInteractor,
    getSerialActionUseCase
) {
    /**
     * Stays null until the first content load succeeds. While it is null, the actions update, buy
     * building, continue-watch posting and episode loading do nothing or fall back to defaults.
     */
    private var cache: SerialItem? = null
    /**
     * Plain flag that allows one per-episode action fetch at a time. It is set before the
     * coroutine starts and cleared when the coroutine completes, whatever the outcome.
     */
    private var episodeActionLoadingInProgress = false
    /**
     * Reading this before setMoreInfoPayload throws UninitializedPropertyAccessException; only
     * payloadMetadataId checks isInitialized first.
     */
    private lateinit var payloadCache: MoreInfoPayload.Serial

    override val logTag: String = TAG

    private val dtoSeriesItemMutable = MutableLiveData<DTOSeriesItem>()
    /**
     * SingleLiveEvent is used for values the UI should consume once, not re-read on every
     * re-subscription.
     */
    private val vodDataObserverMutable = SingleLiveEvent<IMoreInfoObjectVod>()
    private val continueWatchMutable: MutableLiveData<SeriesContinueWatch> = MutableLiveData()
    private val isSeasonUpdateInProgressMutable: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val updateEpisodeRowMutable = MutableLiveData<Boolean>()
    private val buyOrAdWatchDialogMutable = MutableLiveData<EpisodeWatchItemImpl>()
    private val lastWatchPointsMutable = SingleLiveEvent<List<LastWatchPoint>>()
    val lastWatchPoints: LiveData<List<LastWatchPoint>> = lastWatchPointsMutable

    val buyOrAdWatchDialog: LiveData<EpisodeWatchItemImpl> = buyOrAdWatchDialogMutable
    val updateEpisodeRow: LiveData<Boolean> = updateEpisodeRowMutable
    val isSeasonUpdateInProgress: LiveData<Boolean> = isSeasonUpdateInProgressMutable
    val continueWatch: LiveData<SeriesContinueWatch> = continueWatchMutable
    override val vodDataObserver: LiveData<IMoreInfoObjectVod> = vodDataObserverMutable
    val dtoSeriesItem: LiveData<DTOSeriesItem> = dtoSeriesItemMutable

    /**
     * compareAndSet(false, true) succeeds only while no refresh of that kind is running. Calls
     * made during a run are dropped, not queued.
     */
    private val isActionsRefreshing = AtomicBoolean(false)
    private val isLastWatchPintsRefreshing = AtomicBoolean(false)

    /**
     * This id comes from the loaded content. payloadMetadataId below comes from the navigation
     * payload, so the two can differ, or this one can be null until data arrives.
     */
    override val metadataId: String? get() = cache?.id
    override val payloadMetadataId: String? get() =
        if (::payloadCache.isInitialized) payloadCache.metadataId else null

    /**
     * Each SerialItem variant refreshes its own action state, per season or per episode. A null
     * cache skips that step, but the row-update signal is still posted.
     */
    private fun updateActions() {
        when (val data = cache) {
            is SerialItem.WithSeason -> data.updateSeasonActions()
            is SerialItem.WithoutSeason -> data.updateEpisodeActions()
            else -> {}
        }

        updateEpisodeRowMutable.postValue(true)
    }

    private fun updateLastWatchPoints(watchPoints: List<LastWatchPoint>) {
        lastWatchPointsMutable.postValue(watchPoints)
    }

    /**
     * Must be called before sendScreenOpened and the refresh methods, which all dereference
     * payloadCache.
     */
    fun setMoreInfoPayload(moreInfoVodFragment: MoreInfoPayload.Serial) {
        payloadCache = moreInfoVodFragment
    }

    fun sendScreenOpened() {
        sendStatistic(
            MoreInfoVodStatistic.ScreenOpened(
                payloadCache.metadataId
            )
        )
    }

    /**
     * Each call launches its own coroutine, so the three loads run concurrently and may finish in
     * any order.
     */
    fun refreshAll() {
        refreshActions()
        refreshLastWatchPoints()
        refreshData()
    }

    /**
     * The progress bar is hidden on completion, cancellation or exception alike. When the payload
     * has no metadataId, nothing is requested.
     */
    private fun refreshData() {
        showProgressBar()
        viewModelScope.launch(Dispatchers.IO) {
            payloadCache.metadataId?.let { metadataId ->
                GetSerialContentCardDataUseCase.Param(metadataId).let {
                    getSerialContentCardData(it)
                }.let(::checkGettingSerialCardResult)
            }
        }.invokeOnCompletion {
            hideProgressBar()
        }
    }

    internal fun getDreId() = drmInteractor.getDomainCode()

    /**
     * isSeasonUpdateInProgress is true for the whole lifetime of the loadActions coroutine. It is
     * reset together with the guard flag on completion.
     */
    fun refreshActions() {
        if (isActionsRefreshing.compareAndSet(false, true)) {
            isSeasonUpdateInProgressMutable.postValue(true)
            viewModelScope.launch(Dispatchers.IO) {
                payloadCache.metadataId?.let { metadataId ->
                    loadActions(metadataId)
                }
            }.invokeOnCompletion {
                isActionsRefreshing.set(false)
                isSeasonUpdateInProgressMutable.postValue(false)
            }
        }
    }

    /**
     * Watch points are fetched only while the isProDgEnabled setting is on.
     */
    fun refreshLastWatchPoints() {
        if (isLastWatchPintsRefreshing.compareAndSet(false, true)) {
            if (settingsRepository.isProDgEnabled) {
                viewModelScope.launch(Dispatchers.IO) {
                    payloadCache.metadataId?.let { metadataId ->
                        GetSerialWatchHistoryPointsUseCase.Param(metadataId)
                            .let { getWatchHistoryPointsUseCase(it) }
                            .let(::checkLastWatchPoints)
                    }
                }.invokeOnCompletion {
                    isLastWatchPintsRefreshing.set(false)
                }
            }
        }
    }

    /**
     * Clearing first means a failure, or a success with a null value, leaves an empty list instead
     * of stale points from an earlier load.
     */
    private fun checkLastWatchPoints(watchHistoryPointsUseCase: CoroutineResult<List<LastWatchPoint>>) {
        resetLastWatchPoints()
        when (watchHistoryPointsUseCase) {
            is CoroutineResult.Failure -> {
                "FAILURE checkLastWatchPoints: ${watchHistoryPointsUseCase.value}".loge(TAG)
            }
            is CoroutineResult.Success -> {
                watchHistoryPointsUseCase.value?.let(::onSuccessLoadLastWatchPoints)
            }
        }
    }

    private fun onSuccessLoadLastWatchPoints(watchHistoryPointsUseCase: List<LastWatchPoint>) {
        updateLastWatchPoints(watchHistoryPointsUseCase)
    }

    private fun resetLastWatchPoints() {
        lastWatchPointsMutable.postValue(emptyList())
    }

    /**
     * The base handling runs first, then the season or episode actions kept in cache are refreshed
     * against the new result.
     */
    override fun doOnSuccessActions(action: ActionsMapper.ActionsResult) {
        super.doOnSuccessActions(action)

        updateActions()
    }

    /**
     * Missing values get defaults: a null showId becomes "", a null minPrice becomes 0.0 and a
     * null isFavorite becomes false. The trailer URL comes from the cached serial, not from the
     * action.
     */
    override fun mapToVodObject(
        action: VodActions,
        continueWatch: Int?,
        viewingStarted: Boolean?,
        continueWatchString: String?
    ) = VodStreamObject(
        trailerUrl = cache?.trailerUrl,
        streamUrl = action.streamUrl,
        contentId = action.contentId,
        actions = action,
        showId = showMutable.value?.showId ?: "",
        text = action.text,
        error = action.error,
        minPrice = action.minPrice ?: 0.0,
        isFavorite = action.isFavorite ?: false,
        startWatchSecond = continueWatch,
        isViewingStarted = viewingStarted,
        continueWatchString = continueWatchString
    )



    /**
     * The mapper builds a label from the continue season, episode and part numbers. When it
     * returns null, the serial's film name is used, or "" if there is no cache.
     */
    private fun getContinueWatchString(actions: VodActions) =
        episodeToEpisodeNameMapper(
            EpisodeToEpisodeNameMapper.Param(
                EpisodeToEpisodeNameMapper.NamePosition.CONTINUE_WATCH,
                actions.continueSeasonNumber,
                actions.continueEpisodeNumber,
                actions.continueEpisodePart
            )
        ) ?: cache?.filmName.orEmpty()

    /**
     * A success with a null value is ignored without any message. A failure is mapped to text by
     * connectionExceptionToString and shown as a dialog.
     */
    private fun checkGettingSerialCardResult(serialContentCardData: CoroutineResult<SerialContentDataImpl?>) {
        when (serialContentCardData) {
            is CoroutineResult.Success -> {
                serialContentCardData.value?.let(::onSuccessLoadContent)
            }
            is CoroutineResult.Failure -> {
                serialContentCardData.value.let(::onLoadContentFailed)
            }
        }
    }

    /**
     * Seasons without episodes are removed, and an empty result becomes null, so no SeasonItem is
     * posted. For example, [S1 with 3 episodes, S2 empty] keeps [S1], while [S2 empty] gives null.
     */
    private fun cache(item: SerialContentDataImpl.SerialWithSeasonImpl) {
        SerialItem.WithSeason(
            item,
            recommendations = (item as? RecommendationItem)?.recommendations,
            seasons = item.seasons
                ?.filter { it.episodes.isNullOrEmpty().not() }
                ?.takeIf { it.isNullOrEmpty().not() },
            persons = (item).persons
        ).apply {
            seasons?.let { dtoSeriesItemMutable.postValue(DTOSeriesItem.SeasonItem(it)) }
            storeCommonAndUpdateCache(this, item)
        }
    }

    private fun cache(item: SerialContentDataImpl.SerialWithoutSeasonImpl) {
        SerialItem.WithoutSeason(
            item,
            recommendations = (item as? RecommendationItem)?.recommendations,
            persons = item.persons
        ).apply {
            // The header episode list is posted only when the item has episodes.
            episodes?.let { dtoSeriesItemMutable.postValue(DTOSeriesItem.HeaderEpisodeItem(it)) }
            storeCommonAndUpdateCache(this, item)
        }
    }

    /**
     * cache is assigned before updateActions and onCommonDataReceived so both see the new item.
     * Actions can arrive before content because the two loads run concurrently. If actions are
     * already cached, they are passed through onActionsReceived again so they are applied against
     * this item.
     */
    private fun storeCommonAndUpdateCache(cache: SerialItem, item: SerialContentDataImpl) {
        onPersons(cache.persons)
        cache.recommendations?.let {
            onRecommendations(cache.recommendationsListName, it)
        }

        this.cache = cache
        updateActions()
        onCommonDataReceived(item.showId, item.show, item, item.ratings)

        cacheVodStreamObject?.actions?.let { onActionsReceived(it) }
    }

    /**
     * refreshActions is called first, but if an actions refresh is still running, the guard drops
     * this call. Any subtype other than the two known ones is reported as a no-internet error.
     */
    private fun onSuccessLoadContent(value: SerialContentDataImpl) {
        refreshActions()
        when (value) {
            is SerialContentDataImpl.SerialWithSeasonImpl -> {
                cache(value)
            }
            is SerialContentDataImpl.SerialWithoutSeasonImpl -> {
                cache(value)
            }
            else -> {
                onLoadContentFailed(AppException.InternetServerException.NoInternetConnectionException)
            }
        }
    }

    /**
     * Ratings and the basic VOD object are always posted. The show is posted only when it is
     * non-null, so an earlier show value stays in place otherwise.
     */
    private fun onCommonDataReceived(
        showId: String?,
        show: Show?,
        data: CommonVodMetadata,
        ratings: List<Rating>?
    ) {
        ratingsMutable.postValue(ratings)

        // The id is passed as null; the screen identifies the item through showId and the other
        // fields.
        vodDataObserverMutable.postValue(
            MoreInfoObjectVodImpl(
                id = null,
                trailerUrl = data.trailerUrl,
                showId = showId ?: "",
                name = data.filmName,
                verticalPosterUrl = data.verticalPosterUrl
            )
        )

        show?.let { showMutable.postValue(it) }
    }

    private fun onLoadContentFailed(value: Throwable) {
        showDialogError(connectionExceptionToString.map(value))
    }


    /**
     * Only isTrailer is set, so the stream, ad, start second and error are all null. The episode
     * id defaults to the one from the cached actions.
     */
    override fun createTrailerWatchItem() {
        createWatchItem(isTrailer = true)
    }

    /**
     * Stores the action on the cached item as vodActionsCache, which playback later reads for
     * playbackEpisodeId. With no cache, nothing is stored, nothing is posted, and the
     * continue-watch string stays null.
     */
    override fun getVodObject(action: VodActions): VodStreamObject {
        var continueWatchString: String? = null
        cache?.run {
            vodActionsCache = action
            if (action.isViewingStarted == true) {
                // The serial item itself serves as the SeriesContinueWatch value when viewing has
                // started.
                continueWatchMutable.postValue(this)
                continueWatchString = getContinueWatchString(action)
            } else {
                // Viewing not started yet: point at the first episode
                continueWatchMutable.postValue(object : SeriesContinueWatch {
                    override val episodeIndex: Int = 0
                })
            }
        }

        return mapToVodObject(action, action.startWatchSecond, action.isViewingStarted, continueWatchString)
    }

    /**
     * Nothing is posted when the cache is null or when no actions are cached yet, because the
     * builders then return null.
     */
    override fun onActionBuyClicked() {
        when (val data = cache) {
            is SerialItem.WithSeason -> buildBuyItemForSeasonSerial(data)
            is SerialItem.WithoutSeason -> buildBuyItemForEpisodeFilm(data)
            else -> null
        }?.let { Buy(it).let(userActionMutable::postValue) }
    }

    private fun buildBuyItemForEpisodeFilm(data: SerialItem.WithoutSeason) =
        cacheVodStreamObject?.actions?.run {
            BuyItem.VodBuy.FilmBuyItem(
                reloadActionsId = data.id ?: "",
                description = text ?: "",
                balance = balance,
                balanceMessage = this.balanceMessage,
                offerGroups = offerGroups?.filterIsInstance<OfferGroupImpl>(),
                poster = (data.verticalPosterUrl ?: data.posterUrl),
                title = data.filmName,
                needAuth = isNeedAuthOnBuy
            )
        }

    /**
     * For each loaded season, this keeps the action seasons that have offer groups and the same
     * id, then flattens them. Example: cache seasons S1 and S2, actions S1 with offers and S2
     * without, gives one SeasonOfferItem, for S1. seasonAction is null when the action is not a
     * SeasonActionImpl.
     */
    private fun buildBuyItemForSeasonSerial(cache: SerialItem.WithSeason) =
        cacheVodStreamObject?.actions?.run {
            BuyItem.VodBuy.SerialBuyItem(
                reloadActionsId = cache.id ?: "",
                description = text ?: "",
                balance = balance,
                balanceMessage = this.balanceMessage,
                offerGroups = offerGroups?.filterIsInstance<OfferGroupImpl>(),
                poster = (cache.verticalPosterUrl ?: cache.posterUrl),
                title = cache.filmName,
                needAuth = isNeedAuthOnBuy,
                seasonBuyItems = cache.seasons
                    ?.map { season ->
                        this.seasons
                            ?.filter { !it.offerGroups.isNullOrEmpty() }
                            .orEmpty()
                            .filter { season.id == it.id }
                            .map { action ->
                                BuyItem.SeasonOfferItem(
                                    id = season.id ?: "",
                                    seasonNumber = season.seasonNumber,
                                    seasonAction = action as? SeasonActionImpl
                                )
                            }
                    }?.flatten()
            )
        }


    /**
     * Plays the episode named by the cached actions' playbackEpisodeId. withError is passed on to
     * getEpisodeWatchItem, which builds the error from those same actions.
     */
    private fun openPlayerForPlayback(withError: Boolean = false) {
        val episodeId = cache?.vodActionsCache?.playbackEpisodeId
        getEpisodeWatchItem(episodeId, cache?.vodActionsCache, withError)
            .let(::openPlayerForEpisodeWatchItem)
    }

    /**
     * With no ErrorWithCode, playback starts. Code 1001 opens the auth page. Code 1002 plays with
     * the error attached. Any other code does nothing.
     */
    override fun onActionWatchClicked() {
        when (val errorWithCode = getError() as? ErrorWithCode) {
            null -> {
                openPlayerForPlayback()
            }
            else -> {
                when (errorWithCode.code) {
                    1001 -> {
                        openAuthPage()
                    }
                    1002 -> {
                        openPlayerForPlayback(true)
                    }
                }
            }
        }
    }

    override fun onActionAdWatchClicked() {
        onActionWatchClicked()
    }

    /**
     * episodeId is taken only when the item is an EpisodeWatchItem, and error only when it is an
     * EpisodeWatchItemImpl. Otherwise both fall back to null.
     */
    fun openPlayerForEpisodeWatchItem(
        watchItem: FilmWatchItem
    ) = with(watchItem) {
        createWatchItem(
            isTrailer = false,
            streamUrl = streamUrl,
            adUrl = adUrl,
            startWatchSecond = startWatchSecond,
            contentId = contentId,
            episodeId = (this as? EpisodeWatchItem)?.episodeId,
            error = (this as? EpisodeWatchItemImpl)?.error
        )
    }


    /**
     * Any argument left out takes its default. A missing contentId falls back to the cached stream
     * object's contentId, or "". The episode is looked up twice through the repository, once for
     * the UI configuration and once for statistics.
     */
    private fun createWatchItem(
        isTrailer: Boolean = false,
        streamUrl: String? = null,
        adUrl: String? = null,
        startWatchSecond: Int? = null,
        contentId: String? = null,
        episodeId: String? = cache?.vodActionsCache?.playbackEpisodeId,
        error: AppException? = null
    ) {
        PlayerConfigurationImpl(
            streamConfiguration = streamingConfigBuilder.createEpisodeStreamConfiguration(
                adUrl = adUrl,
                isTrailer = isTrailer,
                cacheVodStreamObject?.trailerUrl,
                streamUrl,
                startWatchSecond = startWatchSecond
            ),
            playerUiConfiguration = serialEpisodeToPlayerUiConfig(
                SerialEpisodeToPlayerUiConfig.Param(
                    episode = getEpisodeById(episodeId),
                    filmName = cache?.filmName,
                    error = error
                )
            ),
            statisticConfiguration = createEpisodeStatisticConfiguration(
                episode = getEpisodeById(episodeId),
                contentId = contentId ?: cacheVodStreamObject?.contentId.orEmpty()
            )
        ).run {
            Watch(this).let(userActionMutable::postValue)
        }
    }

    /**
     * A null id gives a null episode without touching the repository.
     */
    private fun getEpisodeById(episodeId: String?) =
        episodeId?.let { serialsRepository.getEpisodeById(it) }

    /**
     * When the episode is unknown, statistics are reported under the serial's id.
     */
    private fun createEpisodeStatisticConfiguration(
        episode: Episode?,
        contentId: String
    ) =
        PlayerStatisticConfiguration(
            contentId = contentId,
            metadataId = episode?.id ?: cache?.id
        )

    /**
     * Order matters here. isSeasonBuyAndWatch is checked first, so such episodes fetch actions
     * even when their main action is BUY. WATCH with any ErrorWithCode goes to auth, NONE is only
     * logged, and everything else fetches actions.
     */
    fun onEpisodeClicked(episode: Episode) {
        when {
            episode.isSeasonBuyAndWatch -> loadActionForEpisode(episode)
            episode.mainTvodAction == TvodAction.BUY -> onActionBuyClicked()
            episode.mainTvodAction == TvodAction.WATCH && getError() is ErrorWithCode -> openAuthPage()
            episode.mainTvodAction == TvodAction.NONE -> "onEpisodeClicked ${episode.mainTvodAction}".loge(TAG)
            else -> loadActionForEpisode(episode)
        }
    }

    private fun loadActionForEpisode(episode: Episode) {
        // Returns immediately when the cached serial's actual action is null or NONE.
        if ((cache?.actualAction ?: TvodAction.NONE) == TvodAction.NONE) return
        when (episode.id) {
            // The episode already chosen for playback opens directly from the cached actions, with
            // no network call.
            cache?.vodActionsCache?.playbackEpisodeId -> {
                openPlayerForPlayback()
            }
            else -> {
                if (episodeActionLoadingInProgress.not()) {
                    episodeActionLoadingInProgress = true
                    showProgressBar()
                    viewModelScope.launch {
                        withContext(Dispatchers.IO) {
                            // The id and flag are copied before the request, so the result is
                            // matched to the episode that was clicked.
                            val episodeId = episode.id
                            val isSeasonBuyAndWatch = episode.isSeasonBuyAndWatch
                            // Arguments are the DRM domain code, the episode id and the literal
                            // "avod".
                            GetActionUseCase.Param(getDreId(), episode.id, "avod")
                                .let { getActionUseCase(it) }
                                .let { checkEpisodeActions(episodeId, isSeasonBuyAndWatch, it) }
                        }
                    }.invokeOnCompletion {
                        episodeActionLoadingInProgress = false
                    }
                }
            }
        }
    }

    /**
     * A failure always shows the generic DRM error text, whatever the cause. A success with a null
     * value does nothing.
     */
    internal fun checkEpisodeActions(episodeId: String?, isSeasonBuyAndWatch: Boolean, actionUseCase: CoroutineResult<VodActions>) {
        when (actionUseCase) {
            is CoroutineResult.Failure -> {
                "FAILURE checkEpisodeActions: ${actionUseCase.value}".loge(TAG)
                showDialogError(ResourceHelper.getString(R.string.auth_err_drm_general_error))
                hideProgressBar()
            }
            is CoroutineResult.Success -> {
                "SUCCESS checkEpisodeActions: ${actionUseCase.value}".logd(TAG)
                actionUseCase.value?.let {
                    onSuccessLoadEpisodeAction(
                        episodeId = episodeId,
                        isSeasonBuyAndWatch = isSeasonBuyAndWatch,
                        it
                    )
                }
            }
        }
    }

    /**
     * Branch priority: an action error first, using its detail or the generic text; then a NONE
     * entry in the actions list, shown only if there is text; otherwise a watch item is built. For
     * season buy-and-watch episodes, the item goes to the buy-or-ad dialog instead of the player.
     */
    private fun onSuccessLoadEpisodeAction(episodeId: String?, isSeasonBuyAndWatch: Boolean, actions: VodActions) {
        when {
            actions.error != null -> {
                showDialogError(actions.error?.detail ?: ResourceHelper.getString(R.string.auth_err_drm_general_error))
                hideProgressBar()
            }
            actions.actions?.contains(TvodAction.NONE) == true -> {
                actions.text?.let {
                    showDialogError(it)
                }
                hideProgressBar()
            }
            else -> {
                getEpisodeWatchItem(episodeId, actions).run {
                    if (isSeasonBuyAndWatch) {
                        hideProgressBar()
                        buyOrAdWatchDialogMutable.postValue(this)
                    } else {
                        openPlayerForEpisodeWatchItem(this)
                    }
                }
            }
        }
    }

    /**
     * adUrl is built only when the actions include AVOD. The HttpException carries the action
     * error's code, or -1 when there is none, and its title. It goes through withError.then, and
     * openPlayerForPlayback passes true only for code 1002.
     */
    private fun getEpisodeWatchItem(
        episodeId: String?,
        actions: VodActions?,
        withError: Boolean = false
    ) =
        EpisodeWatchItemImpl(
            episodeId = episodeId,
            streamUrl = actions?.streamUrl,
            contentId = actions?.contentId,
            isViewingStarted = actions?.isViewingStarted ?: false,
            startWatchSecond = actions?.startWatchSecond,
            adUrl = if (actions?.actions?.contains(TvodAction.AVOD) == true) getAdsUrl(actions.contentId) else null,
            error = withError.then(
                AppException.InAppError.HttpException(
                    code = actions?.error?.code ?: -1,
                    message = actions?.error?.title,
                    reason = null
                )
            )
        )

    /**
     * Ads for episodes always use the CINEMA_BANNER place.
     */
    private fun getAdsUrl(contentId: String?): String? {
        return adsInteractorWrapper.buildAdsUrl(AdsPlace.CINEMA_BANNER, contentId)
    }

    /**
     * Posts null when the season has no episodes, so observers must handle a null value.
     */
    fun onSeasonSelected(season: Season) {
        dtoSeriesItemMutable.postValue(season.episodes?.let { DTOSeriesItem.EpisodeItem(it) })
    }

    companion object {
        /**
         * Used for logging and as the base class's logTag.
         */
        private const val TAG = "FragmentMoreInfoSerialsViewModel"
    }

}
