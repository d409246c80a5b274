/*
 * Loads pages of VOD items for a person's post through a use case and passes them to the paginated
 * grid. Each load builds a request from the payload's person and post ids and the current
 * pagination. Success stores the new pagination and sets the items. Failure posts a grid error.
 * Progress is shown before the coroutine starts and hidden when it completes.
 */
package com.zenrorio.feature.persons.entrievods

import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.AbstractPaginationGridViewModel
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.persons.entirevods.GetPagedVodsForPersonPostUseCase
import com.zenrorio.tools.helpers.model.GridError
import com.zenrorio.vod.model.VodItems

import kotlinx.coroutines.launch

class PersonPostVodsGridViewModel(
    private val getVodsUseCase: GetPagedVodsForPersonPostUseCase
) : AbstractPaginationGridViewModel<GridPayload.GridPersonVods>() {

    override fun loadData() {
        // A call made while isLoading reports a running load is dropped, so two loads do not
        // overlap.
        if (!isLoading) {
            showProgress()
            viewModelScope.launch {
                val param = GetPagedVodsForPersonPostUseCase.Param(
                    personId = payload.personId,
                    postId = payload.postId,
                    pagination = pagination ?: PaginationImpl(
                        limit = 0,
                        offset = 0
                    )
                )

                when (val result = getVodsUseCase(param)) {
                    is CoroutineResult.Success -> onSuccessDataLoaded(result.value)
                    is CoroutineResult.Failure -> onErrorReceived(result.value)
                }
            }.invokeOnCompletion {
                // invokeOnCompletion runs after success, failure or cancellation, so progress is
                // hidden in every case.
                hideProgress()
            }
        }
    }

    private fun onSuccessDataLoaded(data: VodItems?) {
        // A null result is dropped: the pagination and items stay as they were and no error is
        // posted.
        data?.let {
            // The stored pagination is what the next loadData sends in its request.
            updatePagination(it.pagination)
            setData(it.vodItems)
        }
    }

    private fun onErrorReceived(e: Throwable) {
        // The exception message may be null, and it is passed on unchanged.
        error.postValue(GridError(R.layout.error_grid, e.message))
    }

    override val pageTitle: String get() {
        return payload.header
    }

    /**
     * The count is ignored, so the title is always the payload header with no count added.
     */
    override fun getCountTitle(count: Int): String {
        return pageTitle
    }
}
