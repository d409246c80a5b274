/*
 * Fetches genre VOD items page by page and passes them to the shared pagination base class.
 * loadData runs the request on the IO dispatcher, then either stores the pagination and items or
 * shows an error whose text depends on whether the payload is for series. The payload must be set
 * before loadData, showError or pageTitle run, because each of them reads it.
 */
package com.zenrorio.feature.grid.vod.genres

import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.feature.grid.AbstractPaginationGridViewModel
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.vod.genres.VodGenreItemsImpl

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaginationGridAllGenresItemsViewModel(private val vodApiInteractor: VodApiInteractor) :
            AbstractPaginationGridViewModel<GridPayload.GridGenre>() {

    override fun loadData() {
        // A call made while isLoading is true is dropped, not queued.
        if (isLoading.not()) {
            viewModelScope.launch {
                showProgress()
                withContext(Dispatchers.IO) {
                    loadGenre(payload.isSerials)
                }
                    ?.let {
                        onGenresLoaded(it)
                    } ?: showError()
            }.invokeOnCompletion {
                hideProgress()
            }
        }
    }

    private fun onGenresLoaded(genreItemsImpl: VodGenreItemsImpl) {
        // Pagination is stored before the empty check, so it is kept even when the page has no
        // items.
        updatePagination(genreItemsImpl.pagination)
        if (genreItemsImpl.vodItems.isNullOrEmpty()) {
            showError()
        } else {
            setData(genreItemsImpl.vodItems)
        }
    }

    // Falls back to an unpaged request when there is no pagination or the paged request returned nothing
    suspend fun loadGenre(isSerial: Boolean): VodGenreItemsImpl? = try {
        CoroutineResult.Success(
            pagination?.let {
                vodApiInteractor.loadGenres(isSerial, it.limit, it.nextPage)
            } ?: vodApiInteractor.loadGenres(isSerial)
        )
    } catch (e: CancellationException) {
        // Rethrowing lets the coroutine stop when its scope is cancelled, rather than turning
        // cancellation into an error.
        throw e
    } catch (e: Throwable) {
        // Other failures are wrapped as Failure, which getOrNull turns into null for loadData.
        CoroutineResult.Failure<VodGenreItemsImpl?>(e)
    }.getOrNull()

    /**
     * With the title Drama and a count of 12, this gives Drama#_#12, then a space and the
     * video-amount string.
     */
    override fun getCountTitle(count: Int) =
        title.value.orEmpty() + "#_#" + count + " " + ResourceHelper.getString(R.string.contentgroup_video_amount)

    override fun showError(message: String?, layoutId: Int) {
        super.showError(
            message ?: if (payload.isSerials) ResourceHelper.getString(R.string.empty_genre_serials_error) else ResourceHelper.getString(
            R.string.empty_genre_error
        ), layoutId)
    }

    /**
     * A payload without a name gives an empty title.
     */
    override val pageTitle: String get() = payload.name.orEmpty()
}
