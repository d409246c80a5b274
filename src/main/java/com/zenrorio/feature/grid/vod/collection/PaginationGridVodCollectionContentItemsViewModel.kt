/*
 * Loads a VOD collection's content items page by page into a grid and reports progress, errors and
 * empty results through the base view model. loadData skips the call while isLoading is true,
 * fetches on the IO dispatcher through loadContentItems, and passes a non-null result to
 * onContentItemsLoaded. That method stores the returned pagination, which the next
 * loadContentItems call reads for its limit and page. Progress is hidden when the job completes,
 * whether it finishes normally, fails or is cancelled.
 */
package com.zenrorio.feature.grid.vod.collection

import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.grid.AbstractPaginationGridViewModel
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.statistic.pages.grid.GridVodStatisticType
import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.Logger
import com.zenrorio.vod.model.collection.VodCollectionContentItemsImpl
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaginationGridVodCollectionContentItemsViewModel(
    private val logger: Logger,
    private val interactor: VodApiInteractor
) : AbstractPaginationGridViewModel<GridPayload.GridVodCollectionItems>() {

    /**
     * The count is ignored, and the title's current value is returned as text.
     */
    override fun getCountTitle(count: Int): String {
        return title.value.toString()
    }

    override fun loadData() {
        if (!this.isLoading) {
            showProgress()
            viewModelScope.launch {
                showProgress()

                // The request runs off the main thread, and the result comes back on
                // viewModelScope's dispatcher before the UI is updated.
                val result = withContext(Dispatchers.IO) {
                    loadContentItems(payload.collectionId)
                }

                // Null means the request threw and the error was logged, or the interactor itself
                // returned null.
                if (result == null) {
                    showError()
                } else {
                    onContentItemsLoaded(result)
                }

            }.invokeOnCompletion {
                hideProgress()
            }


        }

    }

    private fun onContentItemsLoaded(collections: VodCollectionContentItemsImpl) {
        logger.i(
            TAG,
            "Received ${collections.items.size} content items for VOD collection $payload"
        )
        // Pagination is stored before the empty check, so even an empty page moves the next
        // request on.
        updatePagination(collections.pagination)

        // An empty page is shown as the collection error rather than as an empty grid.
        if (collections.items.isEmpty()) {
            showError()
        } else {
            setData(collections.items)
        }
    }

    suspend fun loadContentItems(collectionId: String): VodCollectionContentItemsImpl? {
        val result: CoroutineResult<VodCollectionContentItemsImpl?> = try {
            // Without pagination, or when the paged request returns nothing, load with the default paging
            CoroutineResult.Success(
                pagination?.let {
                    interactor.loadVodCollectionItems(collectionId, it.limit, it.nextPage)
                } ?: interactor.loadVodCollectionItems(collectionId)
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of logging the cancellation
            // as a load failure.
            throw e
        } catch (throwable: Throwable) {
            CoroutineResult.Failure(throwable)
        }
        result.exceptionOrNull()?.let { throwable ->
            logger.e(
                TAG,
                "Failed to load content items for VOD collection with id=$collectionId",
                throwable
            )
        }
        // Gives null on any non-cancellation failure, so callers see only a value or null.
        return result.getOrNull()
    }

    override val pageTitle: String get() {
        return payload.name ?: ""
    }

    /**
     * The layoutId argument is ignored, and a null message becomes the generic unexpected-error
     * text.
     */
    override fun showError(message: String?, layoutId: Int) {
        super.showError(
            message ?: ResourceHelper.getString(R.string.unexpected_error),
            R.layout.error_grid_vod_collection
        )
    }

    fun getCollectionShownStatisticEvent(): GridVodStatisticType.VodCollectionShown {
        // A missing collection name is sent as an empty string.
        return GridVodStatisticType.VodCollectionShown(payload.position, payload.name ?: "")
    }

    companion object {
        private const val TAG = "GridVodCollItemsModel"
    }
}
