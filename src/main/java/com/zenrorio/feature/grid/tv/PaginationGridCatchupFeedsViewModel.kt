/*
 * Loads catch-up EPG events as a JSON:API array document, page by page, and hands them to the
 * shared pagination grid. loadCatchUp wraps the interactor call in a CoroutineResult and lets
 * cancellation through. loadData maps Success to pagination and data updates, and Failure to an
 * error. Progress is shown before the job is launched and hidden when it completes.
 */
package com.zenrorio.feature.grid.tv

import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.architecture.ext.toSuspendCoroutine
import com.zenrorio.feature.grid.AbstractPaginationGridViewModel
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.tvguide.model.DTOEpgEvent
import com.zenrorio.feature.vod.api.CatchUpApiInteractor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tools.helpers.ResourceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moe.banana.jsonapi2.ArrayDocument
import java.util.concurrent.CancellationException

class PaginationGridCatchupFeedsViewModel(private val catchUpApiInteractor: CatchUpApiInteractor) :
    AbstractPaginationGridViewModel<GridPayload.GridCatchup>() {

    override val pageTitle: String get() {
        // A missing name yields an empty title rather than "null".
        return payload.name ?: ""
    }

    override fun getCountTitle(count: Int): String {
        // With title "Sport" and count 12 this gives "Sport#_#12 " followed by the amount string.
        return (title.value ?: "") + "#_#" + "${count} ${ResourceHelper.getString(R.string.contentgroup_video_amount)}"
    }

    override fun loadData() {
        if (!isLoading) {
            showProgress()
            viewModelScope.launch {
                when (val result = withContext(Dispatchers.IO) { loadCatchUp() }) {
                    is CoroutineResult.Success -> onSuccessLoadedCatchupData(result.value)
                    is CoroutineResult.Failure -> showError()
                }
            }.invokeOnCompletion { hideProgress() }
        }
    }

    private fun onSuccessLoadedCatchupData(value: ArrayDocument<DTOEpgEvent>) {
        updatePagination(value)
        setData(value)
    }

    suspend fun loadCatchUp(): CoroutineResult<ArrayDocument<DTOEpgEvent>> {
        return try {
            CoroutineResult.Success(
                (pagination?.let { catchUpApiInteractor.loadCatchup(it.limit, it.limit + it.offset) }
                    ?: catchUpApiInteractor.loadCatchup()).toSuspendCoroutine()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }
}
