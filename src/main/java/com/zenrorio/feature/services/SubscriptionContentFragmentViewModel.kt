/*
 * Loads the feed rows of a subscription service and turns them into leanback list rows for
 * display. A caller stores a SubscriptionPeriodsModel first. loadData then sends its serviceId and
 * the current pagination to GetServiceFeedsUseCase. A failure or empty result posts an error
 * message. A non-empty result posts a title row once and then the mapped ListRowPosition list.
 * Every row adapter shares one presenter selector that picks a card presenter by item class, and
 * openShortPeriodsFragment posts a copy of the stored model that keeps only its periods.
 */
package com.zenrorio.feature.services

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.pay.subscription.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.model.ServiceImageTextItemHorizontalImpl
import com.zenrorio.feature.services.model.ServiceImageTextItemVerticalImpl
import com.zenrorio.feature.services.presenter.ImageTextItem
import com.zenrorio.feature.services.presenter.ServiceImageTextItemHorizontal
import com.zenrorio.feature.services.presenter.ServiceImageTextItemVertical
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.service.feeds.GetServiceFeedsUseCase
import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.ServicePackageItem
import com.zenrorio.service.model.ServicePackageShowCaseRowImpl
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.model.ShowCasePositionRow
import com.zenrorio.showcase.serials.model.ShowCaseResult
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.model.ArrowNext
import com.zenrorio.tools.helpers.model.ListRowPosition
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenter.card.ArrowCardPresenter
import com.zenrorio.ui.presenter.card.ArrowCardType
import com.zenrorio.ui.presenter.card.ImageTextCardPresenter
import com.zenrorio.ui.presenter.row.TitleActionButtonRowPresenter
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.model.Pagination

import kotlinx.coroutines.launch

class SubscriptionContentFragmentViewModel(
    private val feedsUseCase: GetServiceFeedsUseCase,
) : ViewModel() {
    /**
     * Set only by storeSubscriptionModel; while it is null, loadData does nothing, the title falls
     * back to an empty string and arrow payloads carry null periods.
     */
    private var subscriptionPeriodCache: SubscriptionPeriodsModel? = null
    private val _rows: MutableLiveData<List<PositionRow>> = SingleLiveEvent<List<PositionRow>>()
    private val _emptyRowMessage: MutableLiveData<String> = SingleLiveEvent<String>()
    private val _titleRow = SingleLiveEvent<TitleActionButtonRowPresenter.TitleActionRow>()
    private val _subscriptionModel = SingleLiveEvent<SubscriptionPeriodsModel>()
    val subscriptionModel: LiveData<SubscriptionPeriodsModel> = _subscriptionModel
    val titleRow: LiveData<TitleActionButtonRowPresenter.TitleActionRow> = _titleRow
    val emptyRowMessage: LiveData<String> = _emptyRowMessage
    val rows: LiveData<List<PositionRow>> = _rows
    /**
     * Starts at offset 0 and is replaced by the pagination of each successful response, so the
     * next loadData call sends that response's pagination.
     */
    private var pagination: Pagination = PaginationImpl(offset = 0)

    // Picks the arrow card orientation from the item type of the row the arrow belongs to
    private val arrowNextClassPresenterSelector = object : PresenterSelector() {
        // Registered only for ArrowNext, and getArrowNext always builds a GridEntireService
        // payload, so both casts hold for the items added here; METADATA rows get vertical arrows
        // and CHANNEL rows horizontal ones, matching the card orientation in mapToImageTextItem.
        override fun getPresenter(item: Any?): Presenter =
            when ((((item as ArrowNext).payload) as GridPayload.GridEntireService).itemType) {
                ItemType.METADATA -> ArrowCardPresenter(ArrowCardType.VERTICAL)

                ItemType.CHANNEL -> ArrowCardPresenter(ArrowCardType.HORIZONTAL)
            }
    }

    private val classPresenterSelector: CustomClassPresenterSelector
    /**
     * Set once in init from the starting pagination; storePagination does not touch it.
     */
    var isLastPage: Boolean

    init {
        // Item classes are mapped to presenters here, and this one selector instance backs the
        // adapter of every row built by toListRows.
        classPresenterSelector = CustomClassPresenterSelector().apply {
            addClassPresenter(ServiceImageTextItemHorizontal::class, ImageTextCardPresenter(false))
            addClassPresenter(ServiceImageTextItemVertical::class, ImageTextCardPresenter(true))
            addClassPresenter(ArrowNext::class, arrowNextClassPresenterSelector)
        }
        isLastPage = pagination.isLastPage
    }

    fun storeSubscriptionModel(periodsModel: SubscriptionPeriodsModel) {
        subscriptionPeriodCache = periodsModel
    }

    fun loadData() {
        // Returns before launching anything when no model is stored, so storeSubscriptionModel
        // must run first.
        val payload = subscriptionPeriodCache ?: return
        viewModelScope.launch {
            val param =
                GetServiceFeedsUseCase.Param(
                    serviceId = payload.serviceId,
                    pagination = pagination,
                )
            // The suspending call runs in viewModelScope, so it is cancelled when the ViewModel is
            // cleared.
            when (val result = feedsUseCase(param)) {
                is CoroutineResult.Failure -> onFailedServiceRowsLoad(result.value)
                is CoroutineResult.Success -> onSuccessServiceRowsLoaded(result.value)
            }
        }
    }

    private fun onFailedServiceRowsLoad(throwable: Throwable) {
        // The throwable is not used, so a failed request shows the same message as an empty
        // result.
        onRowsEmpty()
    }

    private fun storePagination(pagination: Pagination?) {
        // A missing pagination resets to offset 0, so the next request starts again from the first
        // page.
        this.pagination = pagination ?: PaginationImpl(offset = 0)
    }

    private fun onSuccessServiceRowsLoaded(showCaseResult: ShowCaseResult) {
        // Pagination is stored before the branch, so an Empty result also updates it.
        storePagination(showCaseResult.pagination)
        when (showCaseResult) {
            is ShowCaseResult.Empty -> onRowsEmpty()

            is ShowCaseResult.NotEmpty ->
                onRowsNotEmpty(showCaseResult.rows)
        }
    }

    private fun onRowsNotEmpty(rows: List<ShowCasePositionRow>) {
        // Posted only while no title value is set, so later loads do not send the title again.
        if (_titleRow.value == null) {
            _titleRow.postValue(
                TitleActionButtonRowPresenter.TitleActionRow(
                    title = subscriptionPeriodCache?.details?.title ?: "",
                    actionButtonName = ResourceHelper.getString(R.string.buy_button),
                )
            )
        }
        // Rows of any other type are dropped, and each post carries only the rows of this
        // response.
        _rows.postValue(
            rows
                .filterIsInstance<ServicePackageShowCaseRowImpl>()
                .map {
                    toListRows(it)
                }
        )
    }

    private fun getArrayObjectAdapter() =
        ArrayObjectAdapter(classPresenterSelector)

    private fun mapToImageTextItem(item: ServicePackageItem): ImageTextItem =
        when (item.itemType) {
            ItemType.METADATA ->
                ServiceImageTextItemVerticalImpl(item.servicePackageFeedId, item.name, item.posterUrl)

            ItemType.CHANNEL ->
                ServiceImageTextItemHorizontalImpl(item.servicePackageFeedId, item.name, item.posterUrl)
        }

    private fun toListRows(positionRow: ServicePackageShowCaseRowImpl) =
        ListRowPosition(
            header = HeaderItem(positionRow.name),
            arrayObjectAdapter = getArrayObjectAdapter().apply {
                // Null content gives an empty adapter; items that are not ServicePackageItem are
                // dropped before the arrow check, so list.size counts only the mapped cards.
                addAll(
                    0, positionRow
                        .content?.filterIsInstance<ServicePackageItem>()
                        ?.map { mapToImageTextItem(it) }
                        ?.let { addArrowNextIfNeeded(positionRow, it) }
                        .orEmpty()
                )
            },
            position = positionRow.position
        )

    private fun addArrowNextIfNeeded(positionRow: ServicePackageShowCaseRowImpl, list: List<Any?>): List<Any?> =
        if (positionRow.itemsCount > list.size) {
            list.toMutableList().apply {
                add(getArrowNext(positionRow))
            }
        } else {
            list
        }

    /**
     * Carries the row name, the row id as serviceId, the item type read by
     * arrowNextClassPresenterSelector, and a copy of the stored model that keeps only its periods.
     */
    private fun getArrowNext(positionRow: ServicePackageShowCaseRowImpl) = ArrowNext(
        GridPayload.GridEntireService(
            header = positionRow.name,
            serviceId = positionRow.id,
            itemType = positionRow.itemType,
            periods = subscriptionPeriodCache?.cloneOnlyPeriods(),
        )
    )

    private fun onRowsEmpty() {
        // Failure and empty results both post this same unexpected-error text.
        _emptyRowMessage.postValue(
            ResourceHelper.getString(R.string.unexpected_error)
        )
    }

    fun openShortPeriodsFragment() {
        // Posts nothing when no model has been stored.
        subscriptionPeriodCache?.cloneOnlyPeriods()?.let {
            _subscriptionModel.postValue(it)
        }
    }
}
