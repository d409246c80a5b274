/*
 * Loads pages of VOD items for one feed into a paginated grid. loadData launches a coroutine that
 * shows progress, runs loadVod on the IO dispatcher through executeWithDelay, and then either
 * shows an error or passes the result to onVodItemsLoaded, which stores the pagination before
 * setting the data. The payload supplies the feed id, the serial flag that selects the VOD types,
 * and the page title.
 */
package com.zenrorio.feature.grid.vod

import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.grid.AbstractPaginationGridViewModel
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.feature.vod.model.VodItemsImpl
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.vod.model.VodType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class PaginationGridVodFeedsViewModel(private val interactor: VodApiInteractor) :
    AbstractPaginationGridViewModel<GridPayload.GridVOD>() {

    override fun loadData() {
        // No new request starts while isLoading is true.
        if (!isLoading) {
            viewModelScope.launch {
                showProgress()

                val impl = withContext(Dispatchers.IO) {
                    executeWithDelay { loadVod(payload.feedId) }
                }
                // loadVod turns any failure other than cancellation into null, and a null result
                // is shown here as an error.
                if (impl == null) {
                    showError()
                } else {
                    onVodItemsLoaded(impl)
                }
            }.invokeOnCompletion {
                hideProgress()
            }
        }
    }

    private fun onVodItemsLoaded(vodItemsImpl: VodItemsImpl) {
        // Pagination is stored before the empty check, so it is updated even when the page has no
        // items.
        updatePagination(vodItemsImpl.pagination)
        if (vodItemsImpl.vodItems.isNullOrEmpty()) {
            showError()
        } else {
            setData(vodItemsImpl.vodItems)
        }
    }

    private fun getVodTypes(): Array<VodType> {
        // Serials request both serial types, while other feeds request movies plus serials without
        // seasons.
        return if (payload.isSerials) {
            arrayOf(VodType.SERIAL_WITHOUT_SEASON, VodType.SERIAL_WITH_SEASON)
        } else {
            arrayOf(VodType.MOVIE, VodType.SERIAL_WITHOUT_SEASON)
        }
    }

    // Loads the next page when pagination is known, otherwise falls back to the default request
    private suspend fun loadVod(feedId: String): VodItemsImpl? = try {
        pagination?.let {
            interactor.loadVodItems(
                feedId = feedId,
                limit = it.limit,
                offset = it.nextPage,
                vodTypes = getVodTypes()
            )
        } ?: interactor.loadVodItems(
            feedId = feedId,
            vodTypes = getVodTypes()
        )
    } catch (e: CancellationException) {
        throw e // to not catch cancellation
    } catch (e: Throwable) {
        null
    }

    override val pageTitle: String get() = payload.name ?: ""

    /**
     * For example, the title "Films" and a count of 12 give "Films#_#12 " followed by the resource
     * text, and a null title gives "#_#12 " followed by the same text.
     */
    override fun getCountTitle(count: Int): String
            = (title.value ?: "") +
            "#_#" +
            count +
            " " +
            ResourceHelper.getString(R.string.contentgroup_video_amount)
}
