/*
 * Builds the rows of cards for a leanback home screen and turns a click on a card into playback, a
 * details card or a channel switch. loadRows asks GetShowCaseUseCase for one page, using the
 * stored pagination cursor and the DRM authorization state. Each returned row becomes a
 * BannerCardsPositionRow or a HorizontalCardsPositionRow, whose ArrayObjectAdapter uses the shared
 * classPresenterSelector to pick a presenter for each item class. Rows, errors and navigation
 * targets reach the fragment through LiveData fields it observes. The pagination cursor is mutable
 * state that every loaded page advances and clearPagination resets.
 */
package com.zenrorio.feature.home

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.android.ads.AdsPlace
import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.home.model.HomeErrorItem
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.vod.model.Watch
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.home.StatisticGroupHomeScreen
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.showcase.GetShowCaseUseCase
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.continuewatch.UpdateContinueWatchUseCase
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCasePositionRow
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.serials.Param
import com.zenrorio.showcase.serials.model.ShowCaseResult
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.model.BannerCardsPositionRow
import com.zenrorio.tools.helpers.model.HorizontalCardsPositionRow
import com.zenrorio.tools.helpers.vod.WatchItemCreater
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenter.card.ArrowCardPresenter
import com.zenrorio.ui.presenter.card.horizontal.CatchupCardPresenterImpl
import com.zenrorio.ui.presenter.card.horizontal.ChannelCardPresenter
import com.zenrorio.ui.presenter.card.horizontal.FavoriteChannelCardPresenter
import com.zenrorio.ui.presenter.card.horizontal.ProgramCardPresenterImpl
import com.zenrorio.ui.presenter.card.horizontal.PromotionCardPresenter
import com.zenrorio.ui.presenter.card.vertical.PersonalRecommendationsCardPresenter
import com.zenrorio.ui.presenter.card.vertical.VodFilmCardPresenter
import com.zenrorio.ui.presenter.card.vertical.WatchHistoryCardPresenter
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.model.CommonActions
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.VodType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Some dependencies do two jobs: channelsProvider and episodeToEpisodeNameMapper are used for
 * lookups here and are also passed to card presenters in classPresenterSelector.
 */
class HomeFragmentViewModel(
    private val channelsProvider: ChannelsProvider,
    private val drmInteractor: DrmInteractor,
    private val adsInteractorWrapper: AdsInteractorWrapper,
    private val showCaseUseCase: GetShowCaseUseCase,
    private val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper,
    private val updateContinueWatchUseCase: UpdateContinueWatchUseCase,
    private val statisticSender: StatisticSender,
    private val getActionsUseCase: GetActionsUseCase,
) : ViewModel() {

    /**
     * Cursor for the next showcase request, where null means the first page. Each Empty or
     * NotEmpty result replaces it.
     */
    private var pagination: Pagination? = null
    /**
     * Is true when no cursor is held, as before the first load or after clearPagination, and also
     * when the cursor reports the last page.
     */
    val isLastPage get() = pagination?.isLastPage ?: true

    private val _emptyRow = SingleLiveEvent<Unit>()
    private val _error = SingleLiveEvent<HomeErrorItem>()
    private val _contentCardPayload = SingleLiveEvent<MoreInfoPayload>()
    private val _watchItem = SingleLiveEvent<Watch>()
    private val _loadActionsProgressBarShow = SingleLiveEvent<Boolean>()
    /**
     * Carries the latest batch of rows, not the whole screen. loadRows posts each page and
     * updateRows posts a one-row list. Its value is also read to tell whether any rows have been
     * shown yet. postValue applies the value later on the main thread, so a read right after a
     * post can still see the old value.
     */
    private val _showCaseRows = SingleLiveEvent<List<PositionRow>>()
    private val _playerChannel = SingleLiveEvent<Pair<ChannelItem, CategoryType>>()
    private val _removeRowByRecomendationType = SingleLiveEvent<RecommendationRowType>()
    val removeRowByRecomendationType: LiveData<RecommendationRowType> = _removeRowByRecomendationType
    val playerChannel: LiveData<Pair<ChannelItem, CategoryType>> = _playerChannel
    val showCaseRows: LiveData<List<PositionRow>> = _showCaseRows
    val watchItem: LiveData<Watch> = _watchItem
    val contentCardPayload: LiveData<MoreInfoPayload> = _contentCardPayload
    val error: LiveData<HomeErrorItem> = _error
    val emptyRow: LiveData<Unit> = _emptyRow
    /**
     * Is set true when loadRows starts and false when its job completes.
     */
    internal val _progressBarVisibility = MutableLiveData<Boolean>()
    val progressBarVisibility: LiveData<Boolean> = _progressBarVisibility

    /**
     * Runs the request on the IO dispatcher and posts the outcome. When isUpdateRowsIncluded is
     * true, the continue-watch row is refreshed after the load job finishes.
     */
    fun loadRows(isUpdateRowsIncluded: Boolean = false) {
        "loadRows".logd(TAG)
        _progressBarVisibility.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            // If viewModelScope is cancelled during this 300 ms wait, the request is skipped, but
            // the completion handler below still runs.
            delay(300)
            // The request carries the current cursor, null for the first page, and whether the DRM
            // interactor reports an authorized user.
            val result = showCaseUseCase(Param.Home(pagination, drmInteractor.isAuthorized()))
            when (result) {
                is CoroutineResult.Success -> {
                    when (val value = result.value) {
                        is ShowCaseResult.Empty -> {
                            // An empty page still advances the cursor, so the next call asks for
                            // the page after it.
                            pagination = value.pagination
                            // The empty-row event fires only when no rows have been shown yet. An
                            // empty follow-up page leaves the rows already on screen untouched.
                            if (_showCaseRows.value.isNullOrEmpty()) {
                                addEmptyRow()
                            }
                        }

                        is ShowCaseResult.NotEmpty -> {
                            addNotEmptyRows(value)
                        }
                    }
                }

                is CoroutineResult.Failure -> {
                    if (_showCaseRows.value.isNullOrEmpty()) {
                        addErrorRow(result.value)
                    } else {
                        // When rows are already shown, a failed page posts an empty list instead
                        // of an error.
                        _showCaseRows.postValue(listOf())
                    }
                }
            }
        }.invokeOnCompletion {
            // The completion handler runs after success, failure or cancellation, and it may run
            // off the main thread, which is why it posts rather than sets.
            if (isUpdateRowsIncluded) {
                updateRows()
            }
            _progressBarVisibility.postValue(false)
        }
    }

    /** Update continue watch row */
    internal fun updateRows() {
        // Does nothing until some rows have been posted.
        if (_showCaseRows.value.isNullOrEmpty()) return

        viewModelScope.launch(Dispatchers.IO) {
            val result = updateContinueWatchUseCase(UpdateContinueWatchUseCase.Param)
            // A failed request or a value that maps to no row both post VOD_CONTINUE for removal.
            // A mapped row is posted alone as a one-element list.
            val value = result.getOrNull()
            val row = value?.let { createPositionAdapterRow(it) }
            if (row != null) {
                _showCaseRows.postValue(listOf(row))
            } else {
                _removeRowByRecomendationType.postValue(RecommendationRowType.VOD_CONTINUE)
            }
        }
    }

    /**
     * The next loadRows will request the first page again. Rows already posted stay as they are.
     */
    fun clearPagination() {
        pagination = null
    }

    private fun addNotEmptyRows(notEmpty: ShowCaseResult.NotEmpty) {
        // Stores this page's cursor first, then posts the mapped rows.
        pagination = notEmpty.pagination
        _showCaseRows.postValue(
            onRowsReceived(notEmpty.rows)
        )
    }

    private fun onRowsReceived(rows: List<ShowCasePositionRow>?): List<PositionRow> {
        // Keeps only PositionRowImpl rows and drops those that map to null. A null list yields an
        // empty list, and that empty list is still posted.
        return rows?.filterIsInstance<PositionRowImpl>()
            ?.mapNotNull { createPositionAdapterRow(it) }
            ?: emptyList()
    }

    /**
     * Picks a builder by concrete row class. Banner, VOD and genre rows map directly, typed home
     * rows go by feedType, and untyped home rows go by their first item. Any other subclass yields
     * null and is dropped.
     */
    private fun createPositionAdapterRow(row: PositionRowImpl) = when (row) {
        is PositionRowImpl.BannerRow -> createBannerRow(row)
        is PositionRowImpl.VodRow -> createVerticalRow(row)
        is PositionRowImpl.GenreRow -> createVerticalRow(row)
        is PositionRowImpl.HomeRow.Typed -> createRowByType(row)
        is PositionRowImpl.HomeRow.NotTyped -> createRowByFirstItemType(row)
        else -> null
    }

    /**
     * The row's layout comes from its first content item alone. For example, a row starting with a
     * Channel banner becomes horizontal and one starting with a Genre becomes vertical. An empty
     * row, or one whose first item is not listed below, yields null.
     */
    private fun createRowByFirstItemType(positionRowImpl: PositionRowImpl.HomeRow.NotTyped): PositionRow? {
        val firstItem = positionRowImpl.content.firstOrNull()
        return when (firstItem) {
            is RecommendationImpl.Banner -> {
                when (firstItem) {
                    is RecommendationImpl.Banner.BroadCastProgram,
                    is RecommendationImpl.Banner.Channel,
                    is RecommendationImpl.Banner.Promotion -> {
                        createHorizontalRow(positionRowImpl)
                    }

                    is RecommendationImpl.Banner.IpVodImpl -> {
                        createVerticalRow(positionRowImpl)
                    }

                    else -> null
                }
            }

            is RecommendationImpl.Film.IpVodImpl,
            is RecommendationImpl.WatchHistory,
            is RecommendationImpl.Genre -> {
                createVerticalRow(positionRowImpl)
            }

            is RecommendationImpl.Film.Catchup,
            is RecommendationImpl.FavoriteChannel -> {
                createHorizontalRow(positionRowImpl)
            }

            else -> null
        }
    }

    /**
     * CATCH_UP, CHANNELS_FAVORITE and MOST_POPULAR use the horizontal builder, and VOD_CONTINUE
     * and VOD_RECOMMEND use the vertical one. Other feed types yield null and the row is dropped.
     */
    private fun createRowByType(positionRowImpl: PositionRowImpl.HomeRow.Typed) = when (positionRowImpl.feedType) {
        RecommendationRowType.CATCH_UP,
        RecommendationRowType.CHANNELS_FAVORITE,
        RecommendationRowType.MOST_POPULAR -> {
            createHorizontalRow(positionRowImpl)
        }

        RecommendationRowType.VOD_CONTINUE,
        RecommendationRowType.VOD_RECOMMEND -> {
            createVerticalRow(positionRowImpl)
        }

        else -> null
    }

    private fun getHeaderItem(positionRowImpl: PositionRowImpl): HeaderItem {
        return HeaderItem(positionRowImpl.name)
    }

    /**
     * Passes 0 as the first argument instead of the row's own position. A row with null content
     * returns null and is dropped by the callers.
     */
    private fun createBannerRow(row: PositionRowImpl.BannerRow): BannerCardsPositionRow? {
        return BannerCardsPositionRow(
            0,
            row.content ?: return null,
        )
    }

    /**
     * Returns null when the row has no content. The row name becomes the header. Pagination fields
     * are filled only for rows implementing PaginationItem, and recommendationRowType only for
     * typed home rows.
     */
    private fun createVerticalRow(row: PositionRowImpl): HorizontalCardsPositionRow? {
        return HorizontalCardsPositionRow(
            header = getHeaderItem(row),
            arrayObjectAdapter = getArrayObjectAdapter(row) ?: return null,
            position = row.position,
            pagination = (row as? PaginationItem)?.pagination,
            paginationUrl = (row as? PaginationItem)?.paginationUrl,
            recommendationRowType = (row as? PositionRowImpl.HomeRow.Typed)?.feedType
        )
    }

    /**
     * Fills the same fields from the same sources as createVerticalRow, so choosing one builder or
     * the other yields an equal row.
     */
    private fun createHorizontalRow(row: PositionRowImpl): HorizontalCardsPositionRow? {
        return HorizontalCardsPositionRow(
            header = getHeaderItem(row),
            arrayObjectAdapter = getArrayObjectAdapter(row) ?: return null,
            position = row.position,
            pagination = (row as? PaginationItem)?.pagination,
            paginationUrl = (row as? PaginationItem)?.paginationUrl,
            recommendationRowType = (row as? PositionRowImpl.HomeRow.Typed)?.feedType
        )
    }

    /**
     * Copies the row's content into a new adapter backed by the shared classPresenterSelector.
     * Null content yields null.
     */
    private fun getArrayObjectAdapter(positionRowImpl: PositionRowImpl): ArrayObjectAdapter? {
        val content = positionRowImpl.content ?: return null
        return ArrayObjectAdapter(classPresenterSelector).apply {
            addAll(0, content)
        }
    }

    private fun addEmptyRow() {
        _emptyRow.postValue(Unit)
    }

    /**
     * Fetches actions for the item in viewModelScope, which uses the main dispatcher by default.
     * Depending on the result, it then emits a Watch, opens the details card or posts an error.
     */
    fun onWatchHistoryClicked(item: RecommendationImpl.WatchHistory) {
        // onErrorLoadActions posts false to hide this indicator.
        _loadActionsProgressBarShow.postValue(true)
        viewModelScope.launch {
            val result = getActionsUseCase(
                GetActionsUseCase.Param(item.loadDataId ?: "", drmInteractor.getDomainCode(), false)
            )
            when (result) {
                is CoroutineResult.Success -> {
                    onSuccessLoadActions(result.value.action, item)
                }

                is CoroutineResult.Failure -> {
                    onErrorLoadActions(result.value)
                }
            }
        }
    }

    private fun openVodContentCard(item: RecommendationImpl.WatchHistory) {
        // Episode and both serial types open the serial card, and every other vodType opens the
        // movie card. Both payloads reuse the item's id, name and poster.
        _contentCardPayload.postValue(
            when (item.vodType) {
                VodType.EPISODE, VodType.SERIAL_WITH_SEASON, VodType.SERIAL_WITHOUT_SEASON -> {
                    MoreInfoPayload.Serial(item.loadDataId, item.name, item.posterUrl)
                }

                else -> {
                    MoreInfoPayload.Movie(item.loadDataId, item.name, item.posterUrl)
                }
            }
        )
    }

    private fun onErrorLoadActions(it: Throwable) {
        // InAppError becomes an auth error chosen in checkAuthState. No-internet and no-MDS
        // connection errors, and any other throwable, become text errors with separate strings.
        _error.postValue(
            when (it) {
                is AppException.InAppError -> {
                    checkAuthState()
                }

                is AppException.InternetServerException.NoInternetConnectionException -> {
                    HomeErrorItem.TextError(ResourceHelper.getString(R.string.msg_err_nointernet))
                }

                is AppException.InternetServerException.NoMdsConnectionException -> {
                    HomeErrorItem.TextError(ResourceHelper.getString(R.string.unexpected_error))
                }

                else -> {
                    HomeErrorItem.TextError(ResourceHelper.getString(R.string.start_err_nogsop))
                }
            }
        )
        _loadActionsProgressBarShow.postValue(false)
    }

    private fun checkAuthState(): HomeErrorItem {
        // Chooses between two availability messages based on isAuthorizedAny(), passed through the
        // then extension.
        return drmInteractor.isAuthorizedAny().then(
            HomeErrorItem.AuthError(ResourceHelper.getString(R.string.error_availability_1)),
            HomeErrorItem.AuthError(ResourceHelper.getString(R.string.error_availability_4))
        )
    }

    private fun onSuccessLoadActions(
        item: CommonActions?,
        storedItem: RecommendationImpl.WatchHistory,
    ) {
        // With no actions, or with actions containing neither AVOD nor WATCH, the details card
        // opens. Otherwise playback is attempted.
        when {
            item == null -> {
                openVodContentCard(storedItem)
            }

            item.containsActions(TvodAction.AVOD) || item.containsActions(TvodAction.WATCH) -> {
                // commonActionToWatchItem returns null when the actions are not VodActions or no
                // Watch could be built. In that case the details card opens instead.
                commonActionToWatchItem(item, storedItem) ?: openVodContentCard(storedItem)
            }

            else -> {
                openVodContentCard(storedItem)
            }
        }
    }

    private fun commonActionToWatchItem(
        it: CommonActions,
        storedItem: RecommendationImpl.WatchHistory,
    ) = (it as? VodActions)?.let { vodActions ->
        createWatchItem(
            isAvod = vodActions.containsActions(TvodAction.AVOD),
            vodActions = vodActions,
            storedItem = storedItem
        )?.let {
            _watchItem.postValue(it)
        }
    }

    private fun createWatchItem(
        isAvod: Boolean,
        vodActions: VodActions,
        storedItem: RecommendationImpl.WatchHistory,
    ): Watch? {
        // Only episodes get an episode name, built for the player from season, episode, part and
        // name. Other types pass null.
        val episodeName = if (storedItem.vodType == VodType.EPISODE) {
            episodeToEpisodeNameMapper.map(
                EpisodeToEpisodeNameMapper.NamePosition.PLAYER,
                storedItem.seasonNumber,
                storedItem.episodeNumber,
                storedItem.episodePart,
                storedItem.name
            )
        } else null

        // Without a stream URL no Watch is built, and the caller falls back to the details card.
        // The ads URL argument is computed before then is called, so buildAdsUrl runs even when
        // isAvod is false.
        return vodActions.streamUrl?.let {
            WatchItemCreater.createWatchItem(
                isTrailer = false,
                streamUrl = it,
                adUrl = isAvod.then(
                    adsInteractorWrapper.buildAdsUrl(AdsPlace.CINEMA_BANNER, vodActions.contentId)
                ),
                startWatchSecond = vodActions.startWatchSecond,
                contentId = vodActions.contentId,
                mdsId = storedItem.relation.vodMetadata,
                name = storedItem.name,
                posterUrl = storedItem.posterUrl,
                ageRating = vodActions.ageRating,
                isSmoking = vodActions.isSmoking,
                isSerial = storedItem.vodType == VodType.EPISODE,
                episodeName = episodeName,
            )
        }
    }

    private fun addErrorRow(exception: Throwable) {}

    /**
     * Posts the channel with its category only when the lookup returns a ChannelItem; otherwise
     * nothing is emitted.
     */
    fun onChannelClicked(channelId: String?, categoryType: CategoryType = CategoryType.NONE) {
        val channel = channelsProvider.getChannelByMdsId(channelId)
        if (channel is ChannelItem) {
            _playerChannel.postValue(channel to categoryType)
        }
    }

    fun sendHomeScreenShowStatistic() {
        // Sends the home-screen-shown event on the IO dispatcher. Clearing the ViewModel cancels
        // the job.
        viewModelScope.launch(Dispatchers.IO) {
            statisticSender.sendStatistic(StatisticGroupHomeScreen.UiHomeScreenShown)
        }
    }

    /**
     * Reads from the app-wide channelsProvider on App.instance, not the injected one. It returns
     * an empty string when no key exists for the fixed category name.
     */
    fun getRecommendCategoryKey(): String {
        return App.instance.channelsProvider
            .getCategoryKey("\u0420\u0435\u043a\u043e\u043c\u0435\u043d").orEmpty()
    }

    /**
     * Maps item classes to card presenters for every adapter built in getArrayObjectAdapter.
     * Although it is declared last, it is initialized during construction, so it is ready before
     * any load can run.
     */
    private val classPresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(IpVod::class, VodFilmCardPresenter())
        .addClassPresenter(RecommendationImpl.Film.Catchup::class, CatchupCardPresenterImpl())
        .addClassPresenter(
            RecommendationImpl.Banner.BroadCastProgram::class,
            ProgramCardPresenterImpl(channelsProvider)
        )
        .addClassPresenter(RecommendationImpl.Banner.Promotion::class, PromotionCardPresenter())
        .addClassPresenter(RecommendationImpl.Banner.Channel::class, ChannelCardPresenter(channelsProvider))
        .addClassPresenter(
            RecommendationImpl.WatchHistory::class,
            WatchHistoryCardPresenter(episodeToEpisodeNameMapper)
        )
        .addClassPresenter(
            RecommendationImpl.FavoriteChannel::class,
            FavoriteChannelCardPresenter()
        )
        .addClassPresenter(
            RecommendationImpl.ShowMore::class,
            ArrowCardPresenter()
        )
        .addClassPresenter(
            RecommendationImpl.PersonalRecommendations::class,
            PersonalRecommendationsCardPresenter()
        )

    companion object {
        private const val TAG = "HomeFragmentViewModel"

        private const val PAGE_SIZE = 20
    }
}
