/*
 * ViewModel for the VOD showcase screen: it fetches feed rows through the showcase use case, turns
 * each row into a Leanback adapter row, and publishes results, loading state and navigation
 * targets as LiveData for the fragment. A load runs loadAll, then a 300 ms delay, then
 * loadVodRecommendations, loadfeeds, onRowsLoaded, onRowsReceived and one of the row builders. The
 * pagination field carries the paging state from one load to the next. Every row adapter shares
 * one presenter selector. Click handlers send statistics and post the chosen item or grid target
 * to programData, which is where navigation begins.
 */
package com.zenrorio.feature.vod

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.showcase.model.BannerPositionRow
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.feature.statistic.pages.vod.VodFragmentStatisticType
import com.zenrorio.feature.vod.VodFragmentViewModelImpl.PaginationCheck.CATCHUP
import com.zenrorio.feature.vod.VodFragmentViewModelImpl.PaginationCheck.GENRES
import com.zenrorio.feature.vod.VodFragmentViewModelImpl.PaginationCheck.IPVOD
import com.zenrorio.feature.vod.VodFragmentViewModelImpl.PaginationCheck.VOD_COLLECTION
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException.InternetServerException
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.showcase.GetShowCaseUseCase
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.constant.RecommendationRowType.CATCH_UP
import com.zenrorio.showcase.constant.RecommendationRowType.MOST_POPULAR
import com.zenrorio.showcase.constant.RecommendationRowType.VOD_CONTINUE
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCasePositionRow
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.serials.Param
import com.zenrorio.showcase.serials.model.ShowCaseResult
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.constant.MdsConnectionState.NO_INTERNET
import com.zenrorio.tools.helpers.constant.MdsConnectionState.NO_MDS
import com.zenrorio.tools.helpers.constant.UpdateState
import com.zenrorio.tools.helpers.model.ArrowNext
import com.zenrorio.tools.helpers.model.ArrowNextHorizontalLarge
import com.zenrorio.tools.helpers.model.ArrowNextTyped
import com.zenrorio.tools.helpers.model.BannerCardsPositionRow
import com.zenrorio.tools.helpers.model.HorizontalCardsPositionRow
import com.zenrorio.tools.helpers.model.VodCollectionPositionRow
import com.zenrorio.tools.helpers.util.IntervalUpdateUtils
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenter.card.ArrowCardPresenter
import com.zenrorio.ui.presenter.card.ArrowCardType
import com.zenrorio.ui.presenter.card.horizontal.CatchupCardPresenterImpl
import com.zenrorio.ui.presenter.card.horizontal.PromotionCardPresenter
import com.zenrorio.ui.presenter.card.horizontal.VodCollectionCardPresenter
import com.zenrorio.ui.presenter.card.vertical.GenreVodCardPresenter
import com.zenrorio.ui.presenter.card.vertical.VodFilmCardPresenter
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.model.Pagination
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class VodFragmentViewModelImpl(
    ottSignalStatusHelper: OttSignalStatusHelper,
    protected val statisticSender: StatisticSender,
    protected val showCaseUseCase: GetShowCaseUseCase
) :
    AbstractSignalCheckViewModel(ottSignalStatusHelper), VodFragmentViewModel {

    /**
     * Guards loadAll against overlapping calls, but it only covers loadAll's own coroutine (the
     * 300 ms delay). The fetch runs in a separate viewModelScope job, so the flag is cleared
     * before the network result arrives.
     */
    private var allIsLoading = false
    /**
     * Passed into GridVOD and GridGenre payloads so that "more" grids know which catalogue they
     * serve.
     */
    override val isSerials = false

    /**
     * Null before the first load, so the first request asks for the first page. It is replaced by
     * the pagination of each Empty or NotEmpty result and passed to the next loadfeeds call.
     */
    private var pagination: Pagination? = null

    private var updateDisposable: Disposable? = null

    private val _notifyConnectionLost: MutableLiveData<MdsConnectionState> = MutableLiveData()
    private val _programData: MutableLiveData<Any> = MutableLiveData()
    private val _dataVodAdapter: MutableLiveData<Any> = MutableLiveData()


    private val _bannerRow: MutableLiveData<BannerPositionRow> = MutableLiveData()
    private val _progressBarVisibility = MutableLiveData<Boolean>()

    private val _allEmptyError = MutableLiveData<Unit>()
    override val allEmptyError: LiveData<Unit> = _allEmptyError


    private val _blockGridFocus: MutableLiveData<Boolean> = SingleLiveEvent()
    override val blockGridFocus: LiveData<Boolean> = _blockGridFocus

    /**
     * emptyRowOrError reads this value to tell a first load from a later one, so it must hold the
     * last posted row list.
     */
    private val _showCaseRows: MutableLiveData<List<PositionRow>> = SingleLiveEvent()
    override val showCaseRows: LiveData<List<PositionRow>> = _showCaseRows


    override val notifyConnectionLost: LiveData<MdsConnectionState> = _notifyConnectionLost
    override val programData: LiveData<Any> = _programData
    override val dataVodAdapter: LiveData<Any> = _dataVodAdapter
    override val bannerRow: LiveData<BannerPositionRow> = _bannerRow

    override val progressBarVisibility: LiveData<Boolean> = _progressBarVisibility

    /**
     * One selector maps each card model class to its presenter, and every row adapter built by
     * getArrayObjectAdapter uses it. Both ArrowNextTyped and ArrowNextHorizontalLarge get the
     * large horizontal arrow presenter, while a plain ArrowNext gets the default arrow.
     */
    private val classPresenterSelector =
        CustomClassPresenterSelector().addClassPresenter(IpVod::class, VodFilmCardPresenter())
            .addClassPresenter(RecommendationImpl.Film.Catchup::class, CatchupCardPresenterImpl())
            .addClassPresenter(RecommendationImpl.Banner.Promotion::class, PromotionCardPresenter())
            .addClassPresenter(RecommendationImpl.Genre::class, GenreVodCardPresenter())
            .addClassPresenter(ArrowNext::class, ArrowCardPresenter())
            .addClassPresenter(
                ArrowNextTyped::class, ArrowCardPresenter(ArrowCardType.HORIZONTAL_LARGE)
            )
            .addClassPresenter(
                RecommendationImpl.VodCollection::class, VodCollectionCardPresenter()
            )
            .addClassPresenter(
                ArrowNextHorizontalLarge::class, ArrowCardPresenter(ArrowCardType.HORIZONTAL_LARGE)
            )


    /**
     * Reported as the screen location in every statistic event sent below. It is open so a
     * subclass can report a different place.
     */
    protected open var buttonPlace = ButtonPlace.FILMS

    /**
     * Every FeedType except NONE, exposed for subclasses and callers to narrow.
     */
    open val allowedFeedTypes = FeedType.values()
        .filter { it != FeedType.NONE }
        .toTypedArray()

    /**
     * Reports false until a result has set pagination, so callers keep paging before the first
     * response.
     */
    override val isLastPage get() = pagination?.isLastPage ?: false
    /**
     * Derived from the progress LiveData. Since showLoading uses postValue, the value turns true
     * only after the main thread handles the post.
     */
    override val isLoading: Boolean get() = _progressBarVisibility.value == true


    /**
     * Runs the fetch on the IO dispatcher and publishes results through postValue. A failed result
     * goes to emptyRowOrError and a Success goes to onRowsLoaded.
     */
    private fun loadVodRecommendations() {


        showLoading()

        viewModelScope.launch(Dispatchers.IO) {
            val coroutineResult = loadfeeds(pagination)

            if (coroutineResult.exceptionOrNull() != null) {
                emptyRowOrError()
            }

            if (coroutineResult is CoroutineResult.Success) {
                onRowsLoaded(coroutineResult.value)
            }

        }.invokeOnCompletion {
            // invokeOnCompletion fires on success, failure and cancellation alike, so the progress
            // bar is always hidden.
            hideLoading()
        }
    }


    /**
     * An Empty result still advances pagination before the empty handling runs. Results that are
     * neither Empty nor NotEmpty are ignored.
     */
    private fun onRowsLoaded(showCaseResult: ShowCaseResult) {
        if (showCaseResult is ShowCaseResult.Empty) {
            pagination = showCaseResult.pagination
            emptyRowOrError()
        } else if (showCaseResult is ShowCaseResult.NotEmpty) {
            addNotEmptyRows(showCaseResult)
        }
    }

    private fun showLoading() {
        _progressBarVisibility.postValue(true)
    }

    private fun hideLoading() {
        _progressBarVisibility.postValue(false)
    }

    /**
     * If no rows have been published yet (null or an empty list), the whole screen is empty and
     * allEmptyError fires. Otherwise an empty list is posted, so an empty or failed later page
     * does not raise the full-screen error.
     */
    private fun emptyRowOrError() {
        if (_showCaseRows.value.isNullOrEmpty()) {
            showEmptyRow()
        } else _showCaseRows.postValue(emptyList())

    }


    /**
     * Pagination is stored before the rows are posted, so isLastPage already matches the new rows
     * when observers react.
     */
    private fun addNotEmptyRows(result: ShowCaseResult.NotEmpty) {
        pagination = result.pagination
        _showCaseRows.postValue(onRowsReceived(result.rows))
    }

    private fun showEmptyRow() {
        _allEmptyError.postValue(Unit)
    }


    /**
     * A null row list yields an empty list. Rows that are not PositionRowImpl, or for which no
     * builder applies, are dropped rather than shown blank.
     */
    private fun onRowsReceived(rows: List<ShowCasePositionRow>?): List<PositionRow> {
        return rows?.filterIsInstance<PositionRowImpl>()?.mapNotNull { createPositionAdapterRow(it) }
            ?: emptyList()
    }


    /**
     * Picks a builder per row subclass. VodRow and GenreRow pass a PaginationCheck so a "more"
     * arrow can be appended, and unknown subclasses return null.
     */
    private fun createPositionAdapterRow(positionRowImpl: PositionRowImpl): PositionRow? {
        return when (positionRowImpl) {
            is PositionRowImpl.BannerRow -> createBannerRow(positionRowImpl)
            is PositionRowImpl.HomeRow.Typed -> createRowByType(positionRowImpl)
            is PositionRowImpl.HomeRow.NotTyped -> createRowByFirstItemType(positionRowImpl)
            is PositionRowImpl.VodRow -> createVerticalRow(positionRowImpl, IPVOD)
            is PositionRowImpl.VodCollectionRow -> createVodCollectionRow(positionRowImpl)
            is PositionRowImpl.GenreRow -> createVerticalRow(positionRowImpl, GENRES)
            else -> null
        }
    }

    /**
     * The layout is chosen from the first content item only. For example, a row whose first item
     * is Film.Catchup becomes a horizontal row with the CATCHUP check, and an empty row has a null
     * first item and is dropped. A Banner of any other subtype also yields null.
     */
    private fun createRowByFirstItemType(positionRowImpl: PositionRowImpl.HomeRow.NotTyped): PositionRow? {
        val firstItem = positionRowImpl.content.firstOrNull()
        return if (firstItem is RecommendationImpl.Banner) when (firstItem) {
            is RecommendationImpl.Banner.IpVodImpl -> createVerticalRow(positionRowImpl, IPVOD)
            is RecommendationImpl.Banner.Channel, is RecommendationImpl.Banner.BroadCastProgram, is RecommendationImpl.Banner.Promotion -> {
                createHorizontalRow(positionRowImpl)
            }
            else -> null
        }
        else if (firstItem is RecommendationImpl.Film.Catchup) createHorizontalRow(
            positionRowImpl, CATCHUP
        ) else if (firstItem is RecommendationImpl.WatchHistory) createVerticalRow(positionRowImpl)
        else if (firstItem is RecommendationImpl.Genre) createVerticalRow(positionRowImpl, GENRES)
        else if (firstItem is RecommendationImpl.Film.IpVodImpl) createVerticalRow(
            positionRowImpl, IPVOD
        ) else null
    }

    /**
     * VOD_CONTINUE and MOST_POPULAR rows never get a "more" arrow because no check is passed. Only
     * CATCH_UP passes one, and feed types not listed here drop the row.
     */
    private fun createRowByType(positionRowImpl: PositionRowImpl.HomeRow.Typed): PositionRow? {
        return when (positionRowImpl.feedType) {
            VOD_CONTINUE -> createVerticalRow(positionRowImpl)
            MOST_POPULAR -> createHorizontalRow(positionRowImpl)
            CATCH_UP -> createHorizontalRow(positionRowImpl, CATCHUP)
            else -> null
        }
    }

    private fun getHeaderItem(positionRowImpl: PositionRowImpl): HeaderItem {
        return HeaderItem(positionRowImpl.name)
    }

    /**
     * Banner rows are always placed at position 0, whatever position the source row reports. Null
     * content drops the row.
     */
    private fun createBannerRow(positionRowImpl: PositionRowImpl.BannerRow): PositionRow? {
        return positionRowImpl.content?.let { BannerCardsPositionRow(0, it) }
    }

    /**
     * Null content returns null, which makes every caller drop the row. Empty content still gives
     * an empty adapter, so the row is kept.
     */
    private fun getArrayObjectAdapter(positionRowImpl: PositionRowImpl): ArrayObjectAdapter? {
        return positionRowImpl.content?.let {
            ArrayObjectAdapter(classPresenterSelector).apply {
                addAll(0, it)
            }
        }
    }

    /**
     * The arrow is added after all content cards, so it is always the last card of the row.
     * Pagination fields are filled only when the row also implements PaginationItem.
     */
    private fun createHorizontalRow(
        positionRowImpl: PositionRowImpl, paginationCheck: PaginationCheck? = null
    ): HorizontalCardsPositionRow? {
        return getArrayObjectAdapter(positionRowImpl)?.let { arrayObjectAdapter ->

            getGridPayload(paginationCheck, positionRowImpl)?.let { payload ->
                arrayObjectAdapter.add(ArrowNext(payload))
            }

            HorizontalCardsPositionRow(
                header = getHeaderItem(positionRowImpl),
                arrayObjectAdapter = arrayObjectAdapter,
                position = positionRowImpl.position,
                pagination = (positionRowImpl as? PaginationItem)?.pagination,
                paginationUrl = (positionRowImpl as? PaginationItem)?.paginationUrl
            )
        }
    }

    private fun getGridPayload(
        paginationCheck: PaginationCheck?, positionRowImpl: PositionRowImpl,
    ): GridPayload? {
        // No check, or a row already on its last page, means no arrow. Each check also requires a
        // matching row subclass: CATCHUP and IPVOD need a VodRow, GENRES needs a GenreRow. A
        // mismatch yields null, so no arrow is added.
        return if (paginationCheck == null || positionRowImpl.isLastPage) null
        else {
            when (paginationCheck) {
                CATCHUP -> {
                    (positionRowImpl as? PositionRowImpl.VodRow)?.let {
                        GridPayload.GridCatchup(
                            positionRowImpl.name, it.id
                        )
                    }
                }

                IPVOD -> {
                    (positionRowImpl as? PositionRowImpl.VodRow)?.let {
                        GridPayload.GridVOD(
                            positionRowImpl.name, it.id, isSerials
                        )
                    }
                }

                GENRES -> {
                    (positionRowImpl as? PositionRowImpl.GenreRow)?.let {
                        // The genre grid receives isSerials plus a fixed true flag, unlike the
                        // other payloads.
                        GridPayload.GridGenre(
                            positionRowImpl.name, it.id, isSerials, true
                        )
                    }
                }

                VOD_COLLECTION -> (positionRowImpl as? PositionRowImpl.VodCollectionRow)?.let { row ->
                    GridPayload.GridVodCollection(
                        positionRowImpl.name, row.id
                    )
                }
            }
        }
    }

    /**
     * Has the same body as createHorizontalRow and builds the same HorizontalCardsPositionRow
     * type. Only the call sites tell the two layouts apart.
     */
    private fun createVerticalRow(
        positionRowImpl: PositionRowImpl, paginationCheck: PaginationCheck? = null
    ): HorizontalCardsPositionRow? {
        return getArrayObjectAdapter(positionRowImpl)?.let { arrayObjectAdapter ->

            getGridPayload(paginationCheck, positionRowImpl)?.let { payload ->
                arrayObjectAdapter.add(ArrowNext(payload))
            }
            HorizontalCardsPositionRow(
                header = getHeaderItem(positionRowImpl),
                arrayObjectAdapter = arrayObjectAdapter,
                position = positionRowImpl.position,
                pagination = (positionRowImpl as? PaginationItem)?.pagination,
                paginationUrl = (positionRowImpl as? PaginationItem)?.paginationUrl
            )
        }
    }

    /**
     * Always checks VOD_COLLECTION. The arrow is an ArrowNextTyped carrying the collection card
     * class, so clicks go to onArrowNextTypedClicked. Unlike the other rows, this one carries no
     * pagination fields.
     */
    private fun createVodCollectionRow(positionRowImpl: PositionRowImpl.VodCollectionRow): VodCollectionPositionRow? {
        return getArrayObjectAdapter(positionRowImpl)?.let { arrayObjectAdapter ->

            getGridPayload(VOD_COLLECTION, positionRowImpl)?.let { payload ->
                arrayObjectAdapter.add(
                    ArrowNextTyped(
                        RecommendationImpl.VodCollection::class.java, payload
                    )
                )
            }
            VodCollectionPositionRow(
                header = getHeaderItem(positionRowImpl),
                arrayObjectAdapter = arrayObjectAdapter,
                position = positionRowImpl.position
            )
        }
    }


    /**
     * Hides the progress bar and maps the error to a connection state. Only
     * NoMdsConnectionException gives NO_MDS; NoInternetConnectionException and any other throwable
     * give NO_INTERNET.
     */
    protected fun onLoadError(state: Throwable) {
        hideLoading()

        when (state) {
            InternetServerException.NoInternetConnectionException -> _notifyConnectionLost.postValue(
                NO_INTERNET
            )

            InternetServerException.NoMdsConnectionException -> _notifyConnectionLost.postValue(
                NO_MDS
            )

            else -> _notifyConnectionLost.postValue(
                NO_INTERNET
            )
        }

    }

    override fun enableTimeUpdate() {

        // Stores the subscription so disableTimeUpdate can end it. Only ALL_UPDATE ticks post true
        // to dataVodAdapter; other update states are ignored.
        updateDisposable = IntervalUpdateUtils.addUpdateListener {
            if (it == UpdateState.ALL_UPDATE) _dataVodAdapter.postValue(
                true
            )
        }

    }

    override fun disableTimeUpdate() {
        updateDisposable?.dispose()
    }


    /**
     * A repeat call while the flag is set returns without doing anything. The 300 ms delay runs
     * before the fetch starts.
     */
    override fun loadAll() {
        if (allIsLoading) return
        viewModelScope.launch {
            allIsLoading = true
            delay(300)
            loadVodRecommendations()
        }.invokeOnCompletion {
            allIsLoading = false
        }
    }


    /**
     * Dispatches each statistic type to its sender. All senders except sendScreenShowStat include
     * buttonPlace.
     */
    override fun sendStatistic(statType: VodFragmentStatisticType) {
        when (statType) {
            is VodFragmentStatisticType.BtnMore -> sendBtnMoreStat()
            is VodFragmentStatisticType.GENRES -> sendGenreStat()
            is VodFragmentStatisticType.VodClicked -> sendVodClickedStatistic(statType.item)
            is VodFragmentStatisticType.ScreenOpened -> sendScreenShowStat()
        }
    }

    /**
     * Open so a subclass can report a different screen-shown event.
     */
    open protected fun sendScreenShowStat() {
        statisticSender.sendStatistic(StatisticGroupVod.MainScreenShown)

    }

    /**
     * Clicks on anything other than IpVod send nothing. A null metadataId is sent as an empty
     * string.
     */
    private fun sendVodClickedStatistic(item: Any) {
        if (item !is IpVod) return

        statisticSender.sendStatistic(
            StatisticGroupVod.UiBannerVod(
                buttonPlace, item.metadataId ?: ""
            )
        )

    }

    private fun sendGenreStat() {
        statisticSender.sendStatistic(StatisticGroupVod.UiGenresFeed(buttonPlace))
    }

    private fun sendBtnMoreStat() {
        statisticSender.sendStatistic(StatisticGroupVod.BtnMoreClicked(buttonPlace))
    }


    /**
     * Only arrows whose payload is GridVOD count as a "more" click for statistics, but every arrow
     * posts its payload for navigation.
     */
    override fun onArrowNextCLicked(item: ArrowNext) {
        if (item.payload is GridPayload.GridVOD) sendStatistic(VodFragmentStatisticType.BtnMore)
        _programData.postValue(VodFragmentViewModel.Grid.ArrowNextField(item.payload))
    }

    /**
     * Typed arrows carry the target card class with the payload and send no statistic.
     */
    override fun <T> onArrowNextTypedClicked(item: ArrowNextTyped<T>) {
        _programData.postValue(
            VodFragmentViewModel.Grid.ArrowNext(
                item.clazz, item.payload
            )
        )
    }


    /**
     * Sends the genre statistic first, then posts the genre's name and string id as the grid
     * target.
     */
    override fun genreClicked(item: RecommendationImpl.Genre) {
        sendStatistic(VodFragmentStatisticType.GENRES)
        _programData.postValue(VodFragmentViewModel.Grid.GridGenreField(item.name, item.strId))
    }


    /**
     * The statistic goes out before the item is posted for navigation.
     */
    override fun vodItemClicked(item: IpVod) {
        sendStatistic(VodFragmentStatisticType.VodClicked(item))
        _programData.postValue(item)
    }

    override fun epgItemClicked(item: EpgEvent) {
        _programData.postValue(item)

    }

    override fun onVodCollectionClicked(item: RecommendationImpl.VodCollection) {
        _programData.postValue(item)
    }

    /**
     * Open so a subclass can load another feed. The base version wraps the current pagination in
     * Param.Vod.
     */
    protected open suspend fun loadfeeds(pagination: Pagination?): CoroutineResult<ShowCaseResult> {
        return showCaseUseCase.invoke(Param.Vod(pagination))
    }

    /**
     * Selects which GridPayload getGridPayload builds and which row subclass the row must be for
     * the "more" arrow to appear.
     */
    enum class PaginationCheck {
        CATCHUP, IPVOD, GENRES, VOD_COLLECTION

    }
}
