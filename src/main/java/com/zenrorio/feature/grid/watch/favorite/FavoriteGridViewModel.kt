/*
 * Loads pages of favorite items for the favorites grid and turns each response into grid data, a
 * no-content message or an error text. loadData runs the request on the IO dispatcher, passing the
 * stored cursor's after value. checkResponse unwraps the CoroutineResult, showing an error and
 * yielding null on failure, and onFavoritesLoaded stores the new pagination before setting the
 * data. Progress is shown when the coroutine starts and hidden when it ends.
 */
package com.zenrorio.feature.grid.watch.favorite

import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.feature.grid.CursorPaginationGridViewModel
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.proto.util.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.watch.favorite.GetFavoritesUseCase
import com.zenrorio.watch.favorite.model.FavoriteItem
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import com.zenrorio.watch.model.PagedItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoriteGridViewModel(
        private val getFavoritesUseCase: GetFavoritesUseCase,
        private val connectionExceptionToString: ConnectionExceptionToString,
) : CursorPaginationGridViewModel<GridPayload.GridFavorite>() {
    private val defaultError = ResourceHelper.getString(R.string.unexpected_error)

    /**
     * Falls back to an empty string when the payload has no name; getCountTitle returns this title
     * unchanged and ignores the count.
     */
    override val pageTitle: String get() {
        return payload.name ?: ""
    }

    override fun getCountTitle(count: Int): String {
        return pageTitle
    }

    override fun loadData() {
        if (!isLoading)
            viewModelScope.launch { //Job
                showProgress()
                // A null result from a failed request skips onFavoritesLoaded, because
                // checkFailure has already shown the error.
                withContext(Dispatchers.IO) {
                    loadFavorites()
                }?.let(this@FavoriteGridViewModel::onFavoritesLoaded)

            }.invokeOnCompletion {
                hideProgress()
            }
    }

    private fun onFavoritesLoaded(items: PagedItem<List<FavoriteItem>>) {
        // Stored before the emptiness check, so the cursor is updated on every successful
        // response, even one with no items.
        storePagination(items.pagination, items.links)
        // A null or empty item list falls through to the invoked lambda, which shows the
        // no-content message instead of data.
        items.item?.takeIf { it.isNotEmpty() }?.let { setData(items.item.toList()) }
                ?: {
                    showError(ResourceHelper.getString(R.string.favorites_no_content))
                }.invoke()
    }

    /**
     * NoMdsConnectionException gets the generic unexpected-error text; every other throwable goes
     * through the mapper, with that same text as its fallback.
     */
    private fun getErrorText(value: Throwable) =
            if (value is AppException.InternetServerException.NoMdsConnectionException) defaultError
            else connectionExceptionToString.map(value, defaultError)


    private suspend fun loadFavorites(): PagedItem<List<FavoriteItem>>? {
        // When there is no stored cursor, the after value is null.
        val param = GetFavoritesUseCase.Param(cursorPagination?.after)
        return checkResponse(getFavoritesUseCase(param))
    }

    private fun checkResponse(watchHistoryItems: CoroutineResult<PagedItem<List<FavoriteItem>>>): PagedItem<List<FavoriteItem>>? =
            logd("checkResponse $watchHistoryItems", TAG).run {
                when (watchHistoryItems) {
                    is CoroutineResult.Success -> {
                        watchHistoryItems.value
                    }
                    is CoroutineResult.Failure -> {

                        checkFailure(watchHistoryItems)
                        null
                    }
                }
            }


    private fun checkFailure(result: CoroutineResult.Failure<PagedItem<List<FavoriteItem>>>) =
            logd("checkFailure: ${result.value}", TAG).run {
                showError(getErrorText(result.value))
            }

    companion object {
        private const val TAG = "FavoriteGridViewModel"
    }
}
