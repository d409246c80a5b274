/*
 * Loads one page of grid items for the current payload and publishes progress, items, errors and
 * title as LiveData. loadData maps the payload to interactor params, runs the interactor in
 * viewModelScope, and on success stores the returned pagination back into the payload so the next
 * call asks for the following page. setPayload must be called before loadData, otherwise the
 * coroutine returns without loading anything.
 */
package com.zenrorio.feature.grid

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.common.Interactor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.model.GridError
import com.zenrorio.vod.model.PaginationData
import kotlinx.coroutines.launch

internal class GridViewModel<T>(
    private val interactor: Interactor.PaginationInteractor<Interactor.PaginationInteractor.Params, PaginationData<T>>,
    private val resourcesProvider: ResourcesProvider,
    private val mapPayloadToParams: GridPayloadToParamsMapper
) : ViewModel(), PaginationGridViewModel {

    private val showProgressBarMutable: MutableLiveData<Boolean> = MutableLiveData()
    private val dataMutable: MutableLiveData<List<T>> = MutableLiveData()
    private val errorMutable: MutableLiveData<GridError> = MutableLiveData()
    private val countMutable: MutableLiveData<Int> = MutableLiveData()
    private val titleMutable: MutableLiveData<String> = MutableLiveData()

    /**
     * Whichever source changed last sets the title, so a count update replaces a plain title with
     * the combined "title#_#count" form.
     */
    private val titleMediator: MutableLiveData<String> = MediatorLiveData<String>().apply {
        addSource(titleMutable) { title -> postValue(title) }
        addSource(countMutable) { count -> postValue(getCountTitle(count)) }
    }

    val showProgressBar: LiveData<Boolean> = showProgressBarMutable
    val data: LiveData<List<T>> = dataMutable
    val error: LiveData<GridError> = errorMutable
    val title: LiveData<String> = titleMediator

    /**
     * The setter posts each change so the progress bar follows the loading state.
     */
    var isLoading: Boolean = false
        set(value) {
            field = value
            showProgressBarMutable.postValue(value)
        }

    /**
     * This is false until a payload whose pagination reports the last page is set.
     */
    val isLastPage: Boolean
        get() = gridPayload?.pagination?.isLastPage ?: false

    var gridPayload: GridTypedPayload? = null

    override fun loadData() {
        showLoading()
        // invokeOnCompletion clears loading on success, on failure and when there is no payload.
        viewModelScope.launch {
            val payload = gridPayload ?: return@launch
            when (val result =
                interactor(mapPayloadToParams(payload))) {
                is CoroutineResult.Failure -> onFailure(result.value)
                is CoroutineResult.Success -> onSuccess(result.value)
            }
        }.invokeOnCompletion { hideLoading() }
    }

    fun setPayload(payload: GridTypedPayload) {
        gridPayload = payload
    }

    fun setTitle(title: String) {
        titleMutable.postValue(title)
    }

    private fun showLoading() {
        isLoading = true
    }

    private fun hideLoading() {
        isLoading = false
    }

    /**
     * The count title reads the mediator's current value, e.g. "Movies" and 12 give "Movies#_#12 "
     * followed by the amount string.
     */
    private fun getCountTitle(count: Int) =
        "${title.value ?: ""}#_#$count ${resourcesProvider.getString(R.string.contentgroup_video_amount)}"

    private fun onSuccess(data: PaginationData<T>) {
        // A null pagination leaves the payload as it was.
        data.pagination?.let { pagination ->
            gridPayload = gridPayload?.copy(pagination)
        }
        dataMutable.postValue(data.data)
    }

    private fun onFailure(error: Throwable) {
        errorMutable.postValue(
            GridError(
                R.layout.error_grid,
                getRightMessage(error)
            )
        )
    }

    /**
     * NoMdsConnectionException and HttpException each get their own message, and any other error
     * falls back to a generic one.
     */
    private fun getRightMessage(throwable: Throwable) = resourcesProvider.getString(
        when (throwable) {
            is AppException.InternetServerException.NoMdsConnectionException -> R.string.err_mds_unavailable
            is AppException.InAppError.HttpException -> R.string.unexpected_error
            else -> R.string.msg_err_nogsop
        }
    )
}
