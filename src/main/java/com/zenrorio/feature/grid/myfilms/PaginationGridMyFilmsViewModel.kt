/*
 * Loads the user's purchased films and turns the result into count, item and error state for the
 * grid. loadData shows progress and runs loadMyFilms on the IO dispatcher. It then branches on a
 * nested CoroutineResult: the outer one carries exceptions thrown while fetching, the inner one a
 * failure returned by the interactor, and both reach postError. A successful VodPurchase records
 * its total count, then either shows an empty-state message or updates pagination and sets the
 * items.
 */
package com.zenrorio.feature.grid.myfilms

import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.architecture.ext.toSuspendCoroutine
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.grid.AbstractPaginationGridViewModel
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.feature.vod.model.VodPurchase
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.model.GridError
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class PaginationGridMyFilmsViewModel(
    private val vodApiInteractor: VodApiInteractor,
    private val drmInteractor: DrmInteractor,
    private val connectionExceptionToString: ConnectionExceptionToString
) : AbstractPaginationGridViewModel<GridPayload.GridMyFilms>() {

    private var maxCount = 0

    private val defaultError: String = ResourceHelper.getString(R.string.unexpected_error)

    override val pageTitle: String get() = payload.name ?: ""

    override fun getCountTitle(count: Int): String {
        // Joins the current title, the "#_#" marker and the count, for example title "Films" and
        // count 12 give "Films#_#12 " followed by the amount string; a null title becomes empty.
        return "${title.value ?: ""}#_#$count ${ResourceHelper.getString(R.string.contentgroup_video_amount)}"
    }

    override fun loadData() {
        // Does nothing while the base class reports a load in progress, so calls do not start
        // overlapping requests.
        if (!isLoading) {
            showProgress()
            viewModelScope.launch {
                val purchaseState = withContext(Dispatchers.IO) { loadMyFilms() }
                when (purchaseState) {
                    is CoroutineResult.Success -> onSuccessfullLoadPurchases(purchaseState.value)
                    is CoroutineResult.Failure -> postError(purchaseState.value)
                }
            }.invokeOnCompletion {
                hideProgress()
            }
        }
    }

    /**
     * A missing-MDS-connection exception always yields the generic text; any other throwable goes
     * through the mapper with that text as its fallback.
     */
    private fun getErrorText(value: Throwable) = when (value) {
        is AppException.InternetServerException.NoMdsConnectionException -> defaultError
        else -> connectionExceptionToString.map(value, defaultError)
    }

    private fun postError(throwable: Throwable) {
        error.postValue(GridError(R.layout.error_grid_my_films, getErrorText(throwable)))
    }

    private fun String?.toCorrectErrorMessage(): String =
        if (isNullOrEmpty()) ResourceHelper.getString(R.string.purchases_no_data) else this

    private fun onSuccessfullLoadPurchases(state: CoroutineResult<VodPurchase>) {
        when (state) {
            is CoroutineResult.Failure -> postError(state.value)
            is CoroutineResult.Success -> onStateSuccess(state.value)
        }
    }

    private fun onStateSuccess(vodPurchase: VodPurchase) {
        when (vodPurchase) {
            is VodPurchase.Empty -> onEmptyPurchase(vodPurchase)
            is VodPurchase.NotEmpty -> onNonEmptyPurchase(vodPurchase)
        }
    }

    private fun onEmptyPurchase(purchase: VodPurchase.Empty) {
        maxCount = purchase.count
        count.postValue(maxCount)
        showError(purchase.message.toCorrectErrorMessage())
    }

    private fun onNonEmptyPurchase(purchase: VodPurchase.NotEmpty) {
        maxCount = purchase.count
        count.postValue(maxCount)
        // Pagination from the response, when present, goes to updatePagination before the items
        // are set.
        purchase.pagination?.let { updatePagination(it) }
        setData(purchase.purchases)
    }

    override fun showError(message: String?, layoutId: Int) {
        // The incoming layoutId is ignored; every error on this screen uses the my-films error
        // layout.
        super.showError(message, R.layout.error_grid_my_films)
    }

    /**
     * Uses the stored limit and nextPage when pagination exists. CancellationException is rethrown
     * so that coroutine cancellation propagates instead of turning into a Failure, while every
     * other throwable is wrapped as the outer Failure.
     */
    internal suspend fun loadMyFilms(): CoroutineResult<CoroutineResult<VodPurchase>> = try {
        val pagination = pagination
        val single: Single<CoroutineResult<VodPurchase>>? = if (pagination == null)
            null
        else
            vodApiInteractor.getBoughtMetadata(
                drmInteractor.getToken(),
                pagination.limit,
                pagination.nextPage
            )
        // Without pagination the request falls back to the default page parameters
        val result = (single ?: vodApiInteractor.getBoughtMetadata(drmInteractor.getToken()))
            .toSuspendCoroutine()
        CoroutineResult.Success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        CoroutineResult.Failure(e)
    }
}
