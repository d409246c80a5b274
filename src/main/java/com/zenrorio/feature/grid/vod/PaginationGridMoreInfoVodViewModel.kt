/*
 * Loads a page of video items for a paginated grid from the payload's link and shows them.
 * loadData fetches on the IO dispatcher, then onVodItemsLoaded updates pagination and sets the
 * items. A failed fetch or an empty list shows an error. loadVod passes the current page's limit
 * and offset when pagination exists.
 */
package com.zenrorio.feature.grid.vod

import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.grid.AbstractPaginationGridViewModel
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.feature.vod.model.VodItemsImpl
import com.zenrorio.tools.helpers.ResourceHelper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaginationGridMoreInfoVodViewModel(
    private val interactor: VodApiInteractor,
) : AbstractPaginationGridViewModel<GridPayload.GridMoreInfoVod>() {
    override val pageTitle: String get() = payload.name ?: ""

    override fun getCountTitle(count: Int): String {
        // The title and the count are joined with the literal "#_#" marker; a null title becomes
        // empty, so a count of 12 gives "#_#12 " plus the amount string.
        return title.value.let { "${it ?: ""}#_#$count ${ResourceHelper.getString(R.string.contentgroup_video_amount)}" }
    }

    override fun loadData() {
        // Prevents overlapping requests while a load is running.
        if (isLoading) return
        viewModelScope.launch {
            showProgress()
            withContext(Dispatchers.IO) { loadVod(payload.link) }
                ?.let(::onVodItemsLoaded)
                ?: showError()
        }.invokeOnCompletion {
            // This runs on success, failure or cancellation, so progress is hidden in every case.
            hideProgress()
        }
    }

    private fun onVodItemsLoaded(vodItemsImpl: VodItemsImpl) {
        updatePagination(vodItemsImpl.pagination)
        // Pagination has already advanced at this point, even when a null or empty list leads to
        // an error.
        vodItemsImpl.vodItems.takeIf { it.isNullOrEmpty().not() }
            ?.let(::setData)
            ?: showError()
    }

    private suspend fun loadVod(link: String): VodItemsImpl? {
        return try {
            var vod: VodItemsImpl? = null
            pagination?.let {
                vod = interactor.loadFilmsViaLink(
                    link = link,
                    limit = it.limit,
                    offset = it.nextPage,
                )
            }
            // Without pagination or a paged result, load via the bare link
            vod ?: interactor.loadFilmsViaLink(link)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it propagates; any other error becomes null, which
            // loadData reports as an error.
            throw e
        } catch (e: Throwable) {
            null
        }
    }
}
