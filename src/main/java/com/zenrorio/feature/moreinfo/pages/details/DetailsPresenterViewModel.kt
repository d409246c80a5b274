/*
 * Abstract base view model for a content details page. It loads the available actions for an id
 * through the actions use case, passing the DRM domain code. It turns the result into a
 * VodStreamObject with the subclass's getVodObject, caches it, and publishes it as LiveData. It
 * then sends the mapped result type to overridable hooks, which update the error, expire message
 * and rights-holder text. Errors from the hooks and expire messages reach the view through one
 * merged observable, and back and description clicks are published as user actions.
 */
package com.zenrorio.feature.moreinfo.pages.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.contentcard.mapping.IError
import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.pages.details.model.DetailsItem
import com.zenrorio.feature.moreinfo.pages.vod.VodStatisticViewModel
import com.zenrorio.feature.moreinfo.pages.vod.model.Back
import com.zenrorio.feature.moreinfo.pages.vod.model.Details
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoVodAction
import com.zenrorio.feature.moreinfo.pages.vod.model.VodStreamObject
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.utils.postContent
import com.zenrorio.tools.utils.postLoading
import com.zenrorio.util.architecture.State
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.model.CommonActions
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.model.attributes.VodActionsImpl
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

@Suppress("TooManyFunctions")
abstract class DetailsPresenterViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    statisticSender: StatisticSender,
    val getActionsUseCase: GetActionsUseCase,
    val drmInteractor: DrmInteractor
) : VodStatisticViewModel(statisticSender, ottSignalStatusHelper) {

    /**
     * Every non-null assignment also posts the object as content state. Assigning null changes
     * only the field and leaves the last posted state in place.
     */
    protected var cacheVodStreamObject: VodStreamObject? = null
        set(value) {
            field = value
            value?.let { vodStreamObjectMutable.postContent(it) }
        }

    protected var error: AppException? = null
    private var needAuth = false
    protected val errorTextMutable = MutableLiveData<AppException?>()
    protected val vodDataMutable = MutableLiveData<VodData>()
    protected val showMutable = MutableLiveData<Show>()
    protected val ratingsMutable = MutableLiveData<List<Rating>>()
    protected val vodStreamObjectMutable = MutableLiveData<State<VodStreamObject>>()
    val vodStreamObjectObserver: LiveData<State<VodStreamObject>> = vodStreamObjectMutable
    val show: LiveData<Show> = showMutable
    val ratingsObserver: LiveData<List<Rating>> = ratingsMutable
    private val rightHolderMutable = MutableLiveData<String>()
    val rightHolder: LiveData<String> = rightHolderMutable

    /**
     * True only when a cached object exists and its error code equals 1001. It is false when there
     * is no cached object or no error.
     */
    protected val isNeedAuthOnBuy: Boolean
        get() = (cacheVodStreamObject?.error?.code == 1001)

    protected val expireMessageMutable = MutableLiveData<String?>()
    protected val userActionMutable = MutableLiveData<MoreInfoVodAction>()
    /**
     * Set while a loadActions request runs, so overlapping calls return early instead of starting
     * a second request.
     */
    private val isActionsRefreshing = AtomicBoolean(false)

    /**
     * The getter builds a new MediatorLiveData on every access, so a view must observe one
     * instance it keeps. A null expire message is ignored, and a non-null one is wrapped in
     * NotMappedException.
     */
    val errorObserver: LiveData<AppException?>
        get() = MediatorLiveData<AppException?>().apply {
            addSource(errorTextMutable) { error ->
                postValue(error)
            }
            addSource(expireMessageMutable) { error ->
                error?.let { postValue(AppException.NotMappedException(it)) }
            }
        }


    /**
     * Used when a request fails or yields no VodActions, so the cache still gets an object whose
     * text is the target-action error string.
     */
    protected fun getEmptyVodActions(): VodActions =
        VodActionsImpl.empty.copy(text = ResourceHelper.getString(R.string.error_target_action))


    /**
     * The JvmName annotations keep these functions from clashing with the JVM getter and setter
     * generated for the error property.
     */
    @JvmName("currentError")
    protected fun getError() = error

    @JvmName("changeError")
    protected fun setError(value: AppException?) {
        // Compared with equals, so setting an error equal to the current one posts nothing.
        if (error != value) {
            error = value
            errorTextMutable.postValue(value)
        }
    }

    fun onBackClicked() {
        sendStatistic(MoreInfoVodStatistic.Back)
        userActionMutable.postValue(Back())
    }

    fun onDescriptionClicked() {
        // Uses whatever show and ratings are currently held, which are null if not yet posted.
        checkConnection { userActionMutable.postValue(Details(DetailsItem(showMutable.value, ratingsMutable.value))) }
    }

    abstract fun onActionButtonClicked(action: Action)

    protected open fun mapToVodObject(
        action: VodActions,
        continueWatch: Int? = null,
        viewingStarted: Boolean? = false,
        continueWatchString: String? = null
    ): VodStreamObject {

        // Missing vod data gives empty trailer URL and show id, and a missing minimum price gives
        // 0.0.
        return VodStreamObject(
            vodDataMutable.value?.trailerUrl ?: "",
            action.streamUrl,
            action.contentId,
            action,
            vodDataMutable.value?.showId ?: "",
            action.text,
            action.error,
            action.minPrice ?: 0.0,
            action.isFavorite,
            continueWatch,
            viewingStarted,
            continueWatchString
        )
    }

    abstract fun getVodObject(action: VodActions): VodStreamObject

    protected open fun onActionsReceived(action: CommonActions) {
        logd(action.toString(), TAG)
        expireMessageMutable.postValue(action.expireMessage)
        action.rightHolderText?.let { rightHolderMutable.postValue(it) }
    }

    protected open fun onActionNotAuthorized(action: CommonActions) {
        setError(action.error)
        needAuth = true
    }

    /**
     * loadActions calls this before the type-specific hook, so the error is cleared first and a
     * hook may then set a new one.
     */
    protected open fun doOnSuccessActions(action: ActionsMapper.ActionsResult) {
        logd("doOnSuccessActions: ${action.action}", TAG)
        setError(null, null)
    }

    protected open fun onActionTextReceived(action: CommonActions, text: String) {
        setError(null, text)
    }


    protected open fun onActionErrorWithCodeReceived(
        code: Int,
        action: CommonActions,
        text: String
    ) {
        setError(action.error)
    }

    private fun showActionsLoading() {
        vodStreamObjectMutable.postLoading()
    }

    /**
     * ActionNone without text calls no hook, so the error stays cleared by doOnSuccessActions.
     */
    private fun onActionsResultReceived(actionsResult: ActionsMapper.ActionsResult) =
        when (actionsResult) {
            is ActionsMapper.ActionsResult.ErrorCode -> onActionErrorWithCodeReceived(
                actionsResult.code,
                actionsResult.action,
                actionsResult.text
            )
            is ActionsMapper.ActionsResult.Text -> onActionTextReceived(
                actionsResult.action,
                actionsResult.text
            )
            is ActionsMapper.ActionsResult.Success.ActionNone -> actionsResult.text?.let { text ->
                onActionTextReceived(
                    actionsResult.action,
                    text
                )
            }
            is ActionsMapper.ActionsResult.Success.ActionNotAuthorized -> {
                 onActionNotAuthorized(actionsResult.action)
            }
            is ActionsMapper.ActionsResult.Success.Action -> onActionsReceived(actionsResult.action)
        }


    /**
     * The loading state is posted before the in-progress check. The cached object is then replaced
     * even on failure, and only afterwards are the success hooks or the failure error applied.
     */
    protected fun loadActions(id: String) {
        viewModelScope.launch {
            showActionsLoading()
            // Skip the request while another one is still in progress
            if (!isActionsRefreshing.compareAndSet(false, true)) return@launch

            val result = getActionsUseCase(GetActionsUseCase.Param(id, drmInteractor.getDomainCode()))
            logd("loadActions result is $result", TAG)
            val actionsResult = result.getOrNull()
            // A failed result or a non-VodActions action falls back to the empty actions, so the
            // cache setter always posts an object.
            cacheVodStreamObject = getVodObject(actionsResult?.action as? VodActions ?: getEmptyVodActions())
            actionsResult?.let {
                doOnSuccessActions(it)
                onActionsResultReceived(it)
            } ?: run {
                // On failure with no IError, the error becomes a NotMappedException built from the
                // cached object's text, or is cleared if that text is null.
                setError(null, cacheVodStreamObject?.text)
            }
        }.invokeOnCompletion {
            isActionsRefreshing.set(false)
        }
    }

    /**
     * For example, an IError with null code and title becomes HttpException(-1, unexpected_error
     * string). A null IError with text "X" becomes NotMappedException("X"), and both null clears
     * the error.
     */
    protected fun setError(error: IError?, text: String? = null) {
        setError(error?.let {
            AppException.InAppError.HttpException(
                it.code ?: -1,
                it.title ?: ResourceHelper.getString(R.string.unexpected_error),
                null
            )
        } ?: text?.let { AppException.NotMappedException(it) })
    }


    companion object {
        private const val TAG = "DetailsPresenterViewModel"
    }
}
