/*
 * Loads one service's feed items page by page and turns them into vertical or horizontal grid
 * items for the fragment. loadData queries GetFeedItemsUseCase with the payload's service and item
 * type and the current pagination. It then routes the result either to updatePagination and
 * setData or to the error LiveData. The progress indicator wraps each request.
 */
package com.zenrorio.feature.services.entire

import androidx.lifecycle.viewModelScope

import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.AbstractPaginationGridViewModel
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.services.model.ServiceImageTextItemHorizontalImpl
import com.zenrorio.feature.services.model.ServiceImageTextItemVerticalImpl
import com.zenrorio.feature.services.presenter.ServiceImageTextItem
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.service.items.GetFeedItemsUseCase
import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.ServicePackageFeedItems
import com.zenrorio.service.model.ServicePackageItem
import com.zenrorio.tools.helpers.model.GridError

import kotlinx.coroutines.launch

class EntireServiceViewModel(private val feedsUseCase: GetFeedItemsUseCase) :
    AbstractPaginationGridViewModel<GridPayload.GridEntireService>() {

    override fun loadData() {
        // Skips the call while a request is in flight, so repeated pagination triggers do not
        // stack requests.
        if (!isLoading) {
            showProgress()
            viewModelScope.launch {
                val result = feedsUseCase(
                    param = GetFeedItemsUseCase.Param(
                        serviceId = payload.serviceId,
                        pagination = pagination ?: PaginationImpl(count = 0, offset = 0),
                        itemType = payload.itemType
                    )
                )
                when (result) {
                    is CoroutineResult.Failure -> onErrorReceived(result.value)
                    is CoroutineResult.Success -> onSuccessfulContentReceived(result.value)
                }
            }.invokeOnCompletion {
                // invokeOnCompletion runs on success, failure and cancellation alike, so progress
                // is hidden in every case.
                hideProgress()
            }
        }
    }

    /**
     * Ignores count and always shows the header.
     */
    override fun getCountTitle(count: Int): String = pageTitle

    override val pageTitle: String get() = payload?.header ?: ""

    private fun onSuccessfulContentReceived(data: ServicePackageFeedItems?) {
        data?.let {
            // Pagination is updated before the items are set, so the next loadData asks for the
            // following page.
            it.pagination?.let(::updatePagination)
            setData(it.items.map(::toImageTextItem))
        }
    }

    private fun toImageTextItem(packageItem: ServicePackageItem): ServiceImageTextItem =
        when (packageItem.itemType) {
            ItemType.METADATA -> ServiceImageTextItemVerticalImpl(
                packageItem.servicePackageFeedId,
                packageItem.name,
                packageItem.posterUrl
            )
            ItemType.CHANNEL -> ServiceImageTextItemHorizontalImpl(
                packageItem.servicePackageFeedId,
                packageItem.name,
                packageItem.posterUrl
            )
        }

    private fun onErrorReceived(e: Throwable) {
        // postValue lets this be called off the main thread. The message may be null.
        error.postValue(
            GridError(
                layoutId = com.zenrorio.R.layout.error_grid,
                message = e.message
            )
        )
    }


}
