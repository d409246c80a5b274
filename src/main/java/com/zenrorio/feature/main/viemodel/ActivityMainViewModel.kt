/*
 * Turns payment websocket messages and a domain-type stream into LiveData for the main screen, and
 * forwards home-page click and back events to the statistics sender. listenPayWs subscribes
 * through TvodInteractor, and each incoming WsMessage is sorted by type into an error-dialog text
 * or a success text. Either text is posted only when it is non-empty. The domain-type subscription
 * starts at construction and is handed to unSubscribeOnCleared under a string key. The payment
 * listener, by contrast, has to be started with listenPayWs and stopped with stopListenWs by the
 * caller.
 */
package com.zenrorio.feature.main.viemodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenrorio.R
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.home.RecommendationFragmentStatisticType
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod.VodGroupWithAttributes
import com.zenrorio.feature.tvguide.providers.channel.ChangeContentSubjects
import com.zenrorio.feature.vod.tvod.TvodInteractor
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.WsMessage
import com.zenrorio.tvod.model.stomp.StompMessage

import io.reactivex.disposables.Disposable

class ActivityMainViewModel(
    private val tvodInteractor: TvodInteractor,
    ottSignalStatusHelper: OttSignalStatusHelper,
    private val statisticSender: StatisticSender
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {
    /**
     * The mutable holders stay private and only the read-only LiveData views are exposed, so
     * values are posted only from inside this view model.
     */
    private val payErrorDialogText = MutableLiveData<String>()
    private val paySuccessText = MutableLiveData<String>()
    val payErrorDialogTextObservable: LiveData<String> = payErrorDialogText
    val paySuccessTextObservable: LiveData<String> = paySuccessText
    private val domainType = MutableLiveData<String>()
    val domainTypeObserver: LiveData<String> = domainType
    /**
     * Holds the disposable for the payment subscription so stopListenWs can cancel it. It stays
     * null until listenPayWs runs.
     */
    private var tvodListenerDisposable: Disposable? = null

    init {
        unSubscribeOnCleared(
            ChangeContentSubjects.domenTypeBehaviourSubject.subscribe {
                // postValue may be called from any thread, so the subject's emissions need not
                // arrive on the main thread.
                domainType.postValue(it)
            }, "domenTypeBehaviourSubject"
        )
    }

    fun listenPayWs() {
        tvodListenerDisposable = tvodInteractor.subscribeToMessage {
            onWsMessageReceived(it)
        }
    }

    fun stopListenWs() {
        // Does nothing when listenPayWs was never called. After disposing, the field still refers
        // to the disposed subscription.
        tvodListenerDisposable?.dispose()
    }

    private fun onWsMessageReceived(wsMessage: WsMessage) {
        // Only these three message kinds lead to output; any other WsMessage subtype is ignored by
        // the empty else branch.
        when (wsMessage) {
            is WsMessage.ResultSuccess -> {
                onSuccessWsMessage(wsMessage.payload)
            }
            is WsMessage.ResultError -> {
                onErrorMessage(wsMessage.payload)
            }
            is WsMessage.ApplicationError -> {
                onApplicationErrorMessageReceived(wsMessage.payload)
            }
            else -> {
            }
        }
    }

    private fun onApplicationErrorMessageReceived(message: StompMessage) {
        // The header map may be null. A missing map, or any header value other than exactly
        // "Unauthorized", falls through to the generic disconnect text. For example, headers
        // {message=Unauthorized} show the auth error string.
        if (message.headers?.get("message") == "Unauthorized") {
            val authErrorMessage = ResourceHelper.getString(R.string.esb_auth_error)
            postErrorDialogMessage(authErrorMessage)
        } else {
            val connectErrorMessage = ResourceHelper.getString(R.string.esb_websocket_disconnect_error)
            postErrorDialogMessage(connectErrorMessage)
        }
    }

    private fun onErrorMessage(payload: Payload) {
        when (payload) {
            is Payload.GetOrder -> {
                postErrorDialogMessage(payload.message)
            }
            is Payload.GetConfirmation -> {
                // first() throws NoSuchElementException when contentItems is empty, and only the
                // first item's message is shown even if there are several.
                postErrorDialogMessage(payload.contentItems.first().message)
            }
            else -> {
                return
            }
        }
    }

    private fun postErrorDialogMessage(message: String?) {
        // Null or empty messages are dropped, so observers never receive a blank dialog text. The
        // success text below follows the same rule.
        if (message != null && message.isNotEmpty()) {
            payErrorDialogText.postValue(message)
        }
    }

    private fun postSuccessToastMessage(message: String?) {
        if (message != null && message.isNotEmpty()) {
            paySuccessText.postValue(message)
        }
    }

    /**
     * Only a GetConfirmation payload yields a success text; every other payload kind returns
     * without posting anything.
     */
    private fun onSuccessWsMessage(payload: Payload) {
        when (payload) {
            is Payload.GetConfirmation -> {
                postSuccessToastMessage(payload.contentItems.first().message)
            }
            else -> {
                return
            }
        }
    }

    /**
     * Each click or back type is turned into exactly one VodGroupWithAttributes event sent through
     * statisticSender.
     */
    fun sendStatistic(statType: RecommendationFragmentStatisticType) {
        when (statType) {
            is RecommendationFragmentStatisticType.VodClicked -> {
                vodMdsEventClicked(
                    itemId = statType.itemId,
                    itemName = statType.itemName,
                    itemPosition = statType.itemPosition,
                    rowPosition = statType.rowPosition
                )
            }
            is RecommendationFragmentStatisticType.WatchHistoryClicked -> {
                watchHistoryEventClicked(statType.itemId, statType.itemPosition)
            }
            is RecommendationFragmentStatisticType.Back -> {
                sendVodBackStatEvent()
            }
        }
    }

    private fun sendVodBackStatEvent() {
        statisticSender.sendStatistic(VodGroupWithAttributes.Back())
    }

    private fun vodMdsEventClicked(itemId: String, itemName: String, itemPosition: Int, rowPosition: Int) {
        // The event takes the two positions before itemName, an order that differs from this
        // method's own parameters.
        statisticSender.sendStatistic(VodGroupWithAttributes.HomePageMdsFeed(itemId, itemPosition, rowPosition, itemName))
    }

    private fun watchHistoryEventClicked(itemId: String, itemPosition: Int) {
        statisticSender.sendStatistic(VodGroupWithAttributes.HomePageContinueFeed(itemId, itemPosition))
    }
}
