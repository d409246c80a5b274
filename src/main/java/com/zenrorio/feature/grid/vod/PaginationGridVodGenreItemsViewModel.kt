/*
 * Loads one page of video items for a genre in the grid payload and passes them to the pagination
 * grid base class. loadData skips the call while a load is running, fetches on the IO dispatcher
 * through loadGenre, then publishes the items or shows an error. The base class's pagination state
 * sets the requested range, and each response writes it back before the items are checked. The
 * default error text depends on the payload's serials flag.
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

class PaginationGridVodGenreItemsViewModel(
    private val vodApiInteractor: VodApiInteractor
) : AbstractPaginationGridViewModel<GridPayload.GridGenre>() {
    override fun loadData() {
        if (isLoading) {
            return
        }
        // Progress is hidden in invokeOnCompletion, so it clears on success, error and
        // cancellation alike.
        viewModelScope.launch {
            showProgress()
            val divisionResult =
                withContext(Dispatchers.IO) { loadGenre(payload.groupId, payload.isSerials) }
            if (divisionResult != null) {
                onGenresLoaded(divisionResult)
            } else {
                showError()
            }
        }.invokeOnCompletion { hideProgress() }
    }

    private fun onGenresLoaded(vodItemsImpl: VodItemsImpl) {
        // Pagination is updated before the emptiness check, so an empty page still records the
        // returned paging state.
        updatePagination(vodItemsImpl.pagination)

        if (vodItemsImpl.vodItems.isNullOrEmpty()) {
            showError()
        } else {
            setData(vodItemsImpl.vodItems)
        }
    }

    internal suspend fun loadGenre(id: String, isSerial: Boolean): VodItemsImpl? {
        return try {
            val pageOffset = pagination?.offset
            val pageLimit = pagination?.limit
            var result: VodItemsImpl? = null
            // The last argument is limit plus offset: limit 20 and offset 40 send 20 and 60.
            if (pagination != null && pageOffset != null && pageLimit != null) {
                result = vodApiInteractor.loadGenreVodFilms(
                    id,
                    isSerial,
                    pageLimit,
                    pageLimit + pageOffset
                )
            }

            // Without pagination or a paged result, request with the interactor's default range
            result ?: vodApiInteractor.loadGenreVodFilms(
                id,
                isSerial
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of counting as a failed
            // load; any other error becomes null, which loadData shows as an error.
            throw error
        } catch (error: Throwable) {
            null
        }
    }

    override val pageTitle: String get() {
        return payload.name ?: ""
    }

    override fun getCountTitle(count: Int): String {
        return "${title.value ?: ""}#_#$count ${ResourceHelper.getString(R.string.contentgroup_video_amount)}"
    }

    override fun showError(message: String?, layoutId: Int) {
        var genreMessage = message
        // Only a null message is replaced; any given message, even an empty one, passes through
        // unchanged.
        if (message == null) {
            genreMessage = if (payload.isSerials) {
                ResourceHelper.getString(R.string.empty_genre_serials_error)
            } else {
                ResourceHelper.getString(R.string.empty_genre_error)
            }
        }
        super.showError(genreMessage, layoutId)
    }
}
