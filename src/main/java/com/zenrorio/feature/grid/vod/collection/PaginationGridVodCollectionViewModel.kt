/*
 * Loads a VOD collection feed into a paginated grid and passes the results to the shared
 * pagination base class. loadData skips the request while a load is in progress, fetches on the IO
 * dispatcher through loadCollection, then either shows the items or shows this grid's error
 * layout. loadCollection logs failures and turns them into null.
 */
package com.zenrorio.feature.grid.vod.collection

import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.grid.AbstractPaginationGridViewModel
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.Logger
import com.zenrorio.vod.model.collection.VodCollectionItems
import com.zenrorio.vod.model.collection.VodCollectionItemsImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class PaginationGridVodCollectionViewModel(
    private val logger: Logger,
    private val interactor: VodApiInteractor
) : AbstractPaginationGridViewModel<GridPayload.GridVodCollection>() {

    override fun getCountTitle(count: Int): String {
        // The count argument is ignored, so every count shows the same text: the current title
        // value.
        return "${title.value}"
    }

    override val pageTitle: String get() {
        return payload.name.orEmpty()
    }

    override fun loadData() {
        if (isLoading) {
            return
        }
        showProgress()
        viewModelScope.launch {
            showProgress()
            val collection = withContext(Dispatchers.IO) {
                loadCollection(payload.feedId)
            }
            if (collection != null) {
                onCollectionLoaded(collection)
            } else {
                showError()
            }
        }.invokeOnCompletion {
            hideProgress()
        }
    }

    private fun onCollectionLoaded(collection: VodCollectionItems) {
        logger.d(TAG, "Received ${collection.items.size} VOD collections for ${payload}")
        // Pagination is updated before the emptiness check, so an empty page still changes the
        // stored paging state.
        updatePagination(collection.pagination)
        if (collection.items.isEmpty()) {
            showError()
        } else {
            setData(collection.items)
        }
    }

    internal suspend fun loadCollection(feedId: String): VodCollectionItems? {
        val result: CoroutineResult<VodCollectionItemsImpl?> = try {
            // Falls back to an unpaged request when there is no pagination or the paged one yields nothing
            CoroutineResult.Success(
                pagination?.let {
                    interactor.loadVodCollectionFeedItems(feedId, it.limit, it.nextPage)
                } ?: interactor.loadVodCollectionFeedItems(feedId)
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops normally instead of being logged as
            // a failed load.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        result.exceptionOrNull()?.let {
            logger.e(TAG, "Failed to load grid VOD collection for feedId=${feedId}", it)
        }
        // Gives null both on failure and when the interactor returns null, and loadData treats
        // both as an error.
        return result.getOrNull()
    }

    /**
     * The layoutId argument is ignored and the collection error layout is always used; a null
     * message becomes the generic unexpected-error string.
     */
    override fun showError(message: String?, layoutId: Int) {
        super.showError(
            message ?: ResourceHelper.getString(R.string.unexpected_error),
            R.layout.error_grid_vod_collection
        )
    }

    companion object {
        private const val TAG = "GridVodCollViewModel"
    }
}
