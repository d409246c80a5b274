/*
 * Shared LiveData state for paged grid screens: subclasses post items, errors, counts and loading
 * flags, and the screen reads them through the read-only observer properties. The title stream
 * merges the page title and a count-based title, so whichever was posted last is shown. Pagination
 * from each response is stored, and the total count is published only while no pagination has been
 * stored yet.
 */
package com.zenrorio.feature.grid

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.architecture.ext.getPagination
import com.zenrorio.feature.architecture.ext.getResolvedMeta
import com.zenrorio.feature.moreinfo.AbstractDisposableViewModel
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.model.GridError
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.model.Pagination
import kotlinx.coroutines.delay
import moe.banana.jsonapi2.ArrayDocument

/**
 * Base class for grid view models with pagination
 */
abstract class AbstractPaginationGridViewModel<T : GridPayload> : AbstractDisposableViewModel(),
    PaginationGridViewModel {

    protected val data: MutableLiveData<List<Any>> = SingleLiveEvent()
    protected val count = MutableLiveData<Int>()
    protected val error: MutableLiveData<GridError> = SingleLiveEvent()
    protected val title = MutableLiveData<String>()

    private val _showProgressBar: MutableLiveData<Boolean> = SingleLiveEvent()
    /**
     * Each source change reposts: a new title shows as is, and a new count is turned into text by
     * getCountTitle.
     */
    private val titleMediator: MutableLiveData<String> = MediatorLiveData<String>().apply {
        addSource(title) { value -> this@apply.postValue(value) }
        addSource(count) { value -> this@apply.postValue(getCountTitle(value)) }
    }

    /**
     * The setter also posts to showProgressBar, which is how showProgress and hideProgress reach
     * the screen.
     */
    var isLoading: Boolean = false
        set(value) {
            field = value
            _showProgressBar.postValue(value)
        }

    /**
     * Reading this before setGridPayload has stored a non-null payload throws
     * UninitializedPropertyAccessException.
     */
    lateinit var payload: T
        protected set

    var pagination: Pagination? = null

    val showProgressBar: LiveData<Boolean> = _showProgressBar
    val dataObserver: LiveData<List<Any>> = data
    val errorObserver: LiveData<GridError> = error
    val titleObserver: LiveData<String> = titleMediator

    /**
     * Posts the count only when no pagination is stored yet and the count is above zero; a first
     * response with count 42 posts 42, and later pages only replace the stored pagination. A null
     * meta pagination leaves the field null, so the next response can still post.
     */
    protected fun updatePagination(it: ArrayDocument<*>) {
        val pagination: PaginationImpl? = it.getResolvedMeta().getPagination()
        if (this.pagination == null) {
            if ((pagination?.count ?: 0) > 0) {
                count.postValue(pagination?.count ?: 0)
            }
        }
        this.pagination = pagination
    }

    /**
     * Same rule as the document overload, for an already parsed Pagination.
     */
    protected fun updatePagination(pagination: Pagination) {
        if (this.pagination == null) {
            if (pagination.count > 0) {
                count.postValue(pagination.count)
            }
        }
        this.pagination = pagination
    }

    abstract fun getCountTitle(count : Int) : String
    abstract val pageTitle: String

    /**
     * Pads the call to at least EXECUTION_MIN_TIME ms: an action taking 120 ms is followed by a
     * 380 ms delay, and one taking 700 ms returns at once. If action throws, no delay happens.
     */
    suspend fun <T> executeWithDelay(action: suspend () -> T) : T {
        val startTime = System.currentTimeMillis()
        val result = action()
        val elapsedTime = System.currentTimeMillis() - startTime
        if (elapsedTime > EXECUTION_MIN_TIME) {
            logd("response time is $elapsedTime, delay not needed", this::class.java.name )
        } else {
            val delay = EXECUTION_MIN_TIME - elapsedTime
            logd("response time is $elapsedTime, delay is $delay", this::class.java.name )
            delay(delay)
        }
        return result
    }

    /**
     * A null message falls back to the msg_screen_empty string resource.
     */
    open fun showError(message: String? = null, layoutId: Int = R.layout.error_grid) {
        error.postValue(
            GridError(
                layoutId = layoutId,
                message = message ?: ResourceHelper.getString(R.string.msg_screen_empty)
            )
        )
    }

    fun showProgress() {
        isLoading = true
    }

    fun hideProgress() {
        isLoading = false
    }

    /**
     * A null payload posts the default error instead of a title and leaves payload unset.
     */
    open fun setGridPayload(payload: T?) {
        if (payload != null) {
            this.payload = payload
            title.postValue(pageTitle)
        } else {
            showError()
        }
    }

    fun setData(items: List<Any>) {
        data.postValue(items)
    }

    companion object {
        private const val EXECUTION_MIN_TIME = 500L
    }
}
