/*
 * Backs a video-on-demand details page. It turns action-button clicks into statistics events and
 * calls to the abstract buy, watch, ad-watch and trailer hooks, and it toggles the favorite state
 * through the add and remove use cases. Subclasses supply the ids, the log tag and those hooks,
 * and they drive the progress, recommendation and person LiveData through the protected helpers.
 * The inherited cacheVodStreamObject is the shared state here: the favorite toggle reads and
 * rewrites it, and the stream URL lookup reads it. A favorite click checks authorization first,
 * then calls the use case, updates the cache and finally reports any error as dialog text.
 */
package com.zenrorio.feature.moreinfo.pages.vod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.model.IMoreInfoObjectVod
import com.zenrorio.feature.moreinfo.pages.details.DetailsPresenterViewModel
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoVodAction
import com.zenrorio.feature.moreinfo.pages.vod.model.VodStreamObject
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.persons.model.Person
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.actions.model.actionsv2.InAppTvodAction
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.model.VodItems
import com.zenrorio.watch.favorite.AddFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import kotlinx.coroutines.launch

abstract class BaseFragmentMoreInfoVodViewModel(
    private val addFavoritesUseCase: AddFavoritesUseCase,
    private val removeFavoritesUseCase: RemoveFavoritesUseCase,
    private val connectionExceptionToString: ConnectionExceptionToString,
    ottSignalStatusHelper: OttSignalStatusHelper,
    statisticSender: StatisticSender,
    drmInteractor: DrmInteractor,
    getActionsUseCase: GetActionsUseCase
) : DetailsPresenterViewModel(ottSignalStatusHelper, statisticSender, getActionsUseCase, drmInteractor) {

    /**
     * Starts at true, so the page shows loading until a subclass calls hideProgressBar.
     */
    private val isProgressBarVisibleMutable = MutableLiveData(true)
    private val recommendationsMutable = MutableLiveData<Pair<String, VodItems>>()
    private val showAuthMutable = SingleLiveEvent<Boolean>()
    private val dialogErrorMutable = SingleLiveEvent<String>()
    private val personItemsMutable = MutableLiveData<Pair<String, List<Person>>>()

    /**
     * metadataId only tags statistics, while payloadMetadataId is the id sent to the favorites use
     * cases.
     */
    abstract val metadataId: String?
    abstract val payloadMetadataId: String?

    abstract val logTag: String

    abstract val vodDataObserver: LiveData<out IMoreInfoObjectVod?>

    val dialogError: LiveData<String> = dialogErrorMutable

    val showAuth: LiveData<Boolean> = showAuthMutable

    val isProgressBarVisible: LiveData<Boolean> = isProgressBarVisibleMutable

    val personItems: LiveData<Pair<String, List<Person>>> = personItemsMutable

    val userAction: LiveData<MoreInfoVodAction> = userActionMutable

    val recommendations: LiveData<Pair<String, VodItems>> = recommendationsMutable

    /**
     * Uses postValue, so these helpers can be called from background coroutines.
     */
    protected fun showProgressBar(){
        isProgressBarVisibleMutable.postValue(true)
    }

    protected fun hideProgressBar(){
        isProgressBarVisibleMutable.postValue(false)
    }

    fun checkConnectionOnRecommendationItemClicked(function: () -> Unit) {
        checkConnection(function)
    }

    /**
     * The when has no else branch, so an action not listed here does nothing.
     */
    override fun onActionButtonClicked(action: Action) {
        logd("onActionButtonClicked: ", logTag)
        when (action) {
            // NONE is only logged as an error; it sends no statistic and triggers no action.
            TvodAction.NONE -> {
                loge("onActionButtonClicked $action", logTag)
            }
            TvodAction.BUY -> {
                sendStatistic(MoreInfoVodStatistic.UiBtnAction(metadataId, "buy"))
                onActionBuyClicked()
            }
            // This branch sends ContinueWatch directly instead of going through sendContinueWatch,
            // so an override of that method does not change the buy event.
            InAppTvodAction.CONTINUE_BUY -> {

                sendStatistic(MoreInfoVodStatistic.ContinueWatch(metadataId, "buy"))
                onActionBuyClicked()
            }
            TvodAction.WATCH -> {
                sendStatistic(MoreInfoVodStatistic.UiBtnAction(metadataId, "watch"))
                onActionWatchClicked()
            }
            InAppTvodAction.CONTINUE_WATCH -> {
                sendContinueWatch("watch")
                onActionWatchClicked()
            }
            InAppTvodAction.START_WATCH -> {
                sendStatistic(MoreInfoVodStatistic.StartWatch(metadataId))
                onActionWatchClicked()
            }
            TvodAction.AVOD -> {
                sendStatistic(MoreInfoVodStatistic.UiBtnAction(metadataId, "avod"))
                onActionAdWatchClicked()
            }
            InAppTvodAction.CONTINUE_AVOD -> {
                sendContinueWatch("avod")
                onActionAdWatchClicked()
            }
            InAppTvodAction.TRAILER -> {
                sendStatistic(MoreInfoVodStatistic.Trailer(metadataId))
                createTrailerWatchItem()
            }
            // This is the only handled action that sends no statistic.
            InAppTvodAction.FAVORITE -> {
                onActionFavoriteClicked()
            }
        }
    }

    /**
     * Open so subclasses can change the event sent for CONTINUE_WATCH ("watch") and CONTINUE_AVOD
     * ("avod").
     */
    open fun sendContinueWatch(action:String) {
        sendStatistic(MoreInfoVodStatistic.ContinueWatch(metadataId, action))
    }

    abstract fun onActionBuyClicked()

    abstract fun onActionWatchClicked()

    abstract fun onActionAdWatchClicked()

    abstract fun createTrailerWatchItem()

    protected fun openAuthPage() {
        showAuthMutable.postValue(true)
    }

    /**
     * An unauthorized user only gets the auth page and no favorites call is made. The toggle
     * direction comes from the cached object, so a null cache is treated as not favorite and leads
     * to an add.
     */
    private fun onActionFavoriteClicked() {
        viewModelScope.launch {
            if (!drmInteractor.isAuthorized()) {
                openAuthPage()
                return@launch
            }
            if (cacheVodStreamObject?.isFavorite == true) {
                removeFromFavorite()
            } else {
                addToFavorite()
            }
        }
    }

    private suspend fun removeFromFavorite() {
        // A null payloadMetadataId returns early, so neither the cache nor the error dialog is
        // touched.
        val param = RemoveFavoritesUseCase.Param(payloadMetadataId ?: return)
        val result = removeFavoritesUseCase(param)
        checkRemoveFavoritesActionResult(result)
    }

    private suspend fun addToFavorite() {
        val param = AddFavoritesUseCase.Param(payloadMetadataId ?: return)
        val result = addFavoritesUseCase(param)
        checkAddFavoritesActionResult(result)
    }

    /**
     * The item counts as favorite only if the removal failed. A successful removal gives false,
     * and a failed one keeps it true and reports the exception.
     */
    private fun checkRemoveFavoritesActionResult(result: CoroutineResult<Boolean>) {
        onFavoriteActionResult(!result.isSuccessful, result.exceptionOrNull())
    }

    private fun checkAddFavoritesActionResult(result: CoroutineResult<Boolean>) {
        // Addition marks the item favorite only when the call succeeded and the server accepted it.
        onFavoriteActionResult(result.getOrNull() == true, result.exceptionOrNull())
    }

    /**
     * The cache is replaced only if one exists. The exception is still reported when the cache is
     * null.
     */
    private fun onFavoriteActionResult(isFavorite: Boolean, exception: Throwable?) {
        cacheVodStreamObject?.copy(isFavorite = isFavorite)?.let { streamObject ->
            cacheVodStreamObject = streamObject
        }
        exception?.let {
            checkFailure(it)
        }
    }

    /**
     * AppException errors get a message from the connection mapper, and any other error gets the
     * generic favorites error string.
     */
    private fun checkFailure(result: Throwable) {
        if (result is AppException) {
            onConnectionException(result)
        } else {
            showGeneralFavoritesError()
        }
    }

    private fun showGeneralFavoritesError() {
        showDialogError(ResourceHelper.getString(R.string.favorites_error))
    }

    protected fun onConnectionException(error: Throwable) {
        logd("onConnectionException $error", logTag)
        showDialogError(connectionExceptionToString.map(error))
    }

    protected fun showDialogError(string: String) {
        dialogErrorMutable.postValue(string)
    }

    /**
     * A null list name falls back to the see_also string resource.
     */
    protected fun onRecommendations(recommendationsListName: String?, items: VodItems) {
        recommendationsMutable.postValue(
            Pair(
                first = recommendationsListName ?: ResourceHelper.getString(R.string.see_also),
                second = items
            )
        )
    }

    /**
     * A null list posts nothing, while an empty list is still posted with the actors_creators
     * title.
     */
    protected fun onPersons(persons: List<Person>?) {
        persons?.let {
            val name = ResourceHelper.getString(R.string.actors_creators)
            personItemsMutable.postValue(Pair(name, it))
        }
    }

    /**
     * For a trailer this returns trailerUrl. Otherwise it returns defaulStreamUrl when non-null,
     * else the cached streamUrl. For example, isTrailer=false with defaulStreamUrl=null and
     * streamUrl="u" returns "u". A null cache or a null chosen URL yields "".
     */
    protected fun getStreamUrlFromStreamObject(isTrailer: Boolean, defaulStreamUrl: String?): String {
        cacheVodStreamObject?.let {
            return if (isTrailer) {
                it.trailerUrl
            } else {
                defaulStreamUrl ?: it.streamUrl
            }?: ""
        }?: run {
            return ""
        }
    }
}
