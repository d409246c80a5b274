/*
 * Drives a paged watch-history grid. loadData fetches one page on the IO dispatcher through the
 * gateway, starting from the stored cursor. It then either hands the non-null items to the grid or
 * shows an error state. Pagination is stored after each successful fetch so the next call
 * continues from its "after" cursor. clearHistory removes the history, resets pagination and posts
 * a deleted flag, or posts a dialog message on failure.
 */
package com.zenrorio.feature.grid.watch.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPage
import com.zenrorio.feature.grid.CursorPaginationGridViewModel
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.watch.history.WatchHistoryGateway
import com.zenrorio.watch.history.model.WatchHistoryItemImpl
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FragmentWatchHistoryGridViewModel(
    private val watchHistoryGateway: WatchHistoryGateway,
    private val exceptionToString: ConnectionExceptionToString
) : CursorPaginationGridViewModel<GridPayload.GridWatchHistory>() {

    /**
     * clearHistory sets this from the IO dispatcher, which is why it is written with postValue.
     */
    private val _isHistoryDeleted: MutableLiveData<Boolean> = SingleLiveEvent()
    val isHistoryDeleted: LiveData<Boolean> = _isHistoryDeleted

    private val _errorDialog: MutableLiveData<String> = SingleLiveEvent()
    val errorDialog: LiveData<String> = _errorDialog

    /**
     * Resolved once at construction and shown for NoMdsConnectionException instead of the mapper's
     * text.
     */
    private val defaultError: String = ResourceHelper.getString(R.string.unexpected_error)

    override val pageTitle: String
        get() = payload.name ?: ""

    override fun getCountTitle(count: Int): String = payload.name ?: ""

    override fun loadData() {
        // A call made while isLoading is true returns without starting a second request.
        if (isLoading) return
        viewModelScope.launch {
            showProgress()
            val items = withContext(Dispatchers.IO) {
                loadWatchHistory()
            }
            // A null result means checkResponse has already reported the failure, so there is
            // nothing to set.
            items?.also { onWatchHistoryLoaded(items) }
        }.invokeOnCompletion {
            hideProgress()
        }
    }

    private fun onWatchHistoryLoaded(items: Item.ReceiveArrayItem<WatchHistoryItemImpl>) {
        // The page is passed only when meta is a MetaPage; any other meta stores a null page
        // alongside the links.
        storePagination((items.meta as? MetaPage)?.page, items.links)

        val watchedItems = items.data
        // A null or empty page shows the "no content" error instead of an empty grid; otherwise
        // null entries are dropped before setData.
        if (watchedItems.isNullOrEmpty()) showError(ResourceHelper.getString(R.string.watched_no_content))
        else setData(watchedItems.toList().filterNotNull())
    }

    internal suspend fun loadWatchHistory(): Item.ReceiveArrayItem<WatchHistoryItemImpl>? {
        // Before any pagination is stored, the cursor is null, so the first page is requested.
        val watchHistoryItems = watchHistoryGateway.getWatchHistoryItems(cursorPagination?.after)
        return checkResponse(watchHistoryItems)
    }

    private fun checkResponse(watchHistoryItems: CoroutineResult<Item.ReceiveArrayItem<WatchHistoryItemImpl>?>) =
        when (watchHistoryItems) {
            is CoroutineResult.Success -> watchHistoryItems.value
            is CoroutineResult.Failure -> {
                showErrorText(watchHistoryItems.value)
                null
            }
        }

    private fun showErrorText(value: Throwable) {
        showError(getErrorText(value, R.string.unexpected_error))
    }

    /**
     * The fallback resource id only matters for exceptions other than NoMdsConnectionException,
     * which always get the default text.
     */
    private fun getErrorText(value: Throwable, unexpectedError: Int): String =
        if (value is AppException.InternetServerException.NoMdsConnectionException) defaultError
        else exceptionToString.map(value, ResourceHelper.getString(unexpectedError))

    private fun showErrorDialog(text: String = ResourceHelper.getString(R.string.watched_no_content)) {
        _errorDialog.postValue(text)
    }

    fun clearHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            val result: CoroutineResult<Boolean> = try {
                CoroutineResult.Success(watchHistoryGateway.removeWatchHistory())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            when (result) {
                is CoroutineResult.Failure -> {
                    showErrorDialog(getErrorText(result.value, R.string.error_history))
                }
                is CoroutineResult.Success -> {
                    // Clearing the cursor makes the next loadData start again from the first page.
                    clearPagination()
                    _isHistoryDeleted.postValue(true)
                }
            }
        }
    }

    companion object {

        private const val TAG = "FragmentWatchHistoryGridViewModel"
    }
}
