/*
 * Turns payment web-socket messages from TvodInteractor into user-facing text: a successful
 * confirmation becomes toast text, and a failed order or confirmation becomes error-dialog text.
 * The activity controls the subscription by calling listenPay with true on resume and false on
 * pause. Values are posted with postValue, so messages may arrive on a background thread.
 */
package com.zenrorio.feature.moreinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.vod.tvod.TvodInteractor
import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.WsMessage
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent

class ActivityMoreInfoViewModel(
    private val tVodInteractor: TvodInteractor,
    ottSignalStatusHelper: OttSignalStatusHelper
) : AbstractSignalCheckViewModel(ottSignalStatusHelper), KoinComponent {

    private val toastText = MutableLiveData<String>()
    val toastTextObservable: LiveData<String> get() = toastText

    private val errorDialogText = MutableLiveData<String>()
    val errorDialogTextObservable: LiveData<String> get() = errorDialogText

    private var listenPayDisposable: Disposable? = null

    /**
     * A true argument subscribes and stores the Disposable; false disposes the last one stored and
     * does nothing if listenPay(true) was never called.
     */
    fun listenPay(listen: Boolean) {
        if (listen) {
            listenPayDisposable =
                tVodInteractor.subscribeToMessage { message -> onMessageReceived(message) }
        } else {
            listenPayDisposable?.dispose()
        }
    }

    private fun onMessageReceived(message: WsMessage) {
        // Messages other than success or error results are ignored.
        when (message) {
            is WsMessage.ResultSuccess -> onSuccessPayload(message.payload)
            is WsMessage.ResultError -> onErrorResultReceived(message.payload)
            else -> Unit
        }
    }

    private fun onErrorResultReceived(payload: Payload) {
        if (payload is Payload.GetOrder) {
            errorDialogText.postValue(payload.message)
        } else {
            (payload as? Payload.GetConfirmation)?.let {
                // Only the first content item's message is shown; first() throws
                // NoSuchElementException when contentItems is empty.
                errorDialogText.postValue(it.contentItems.first().message)
            }
        }
    }

    /**
     * Successful payloads other than GetConfirmation produce no toast.
     */
    private fun onSuccessPayload(payload: Payload) {
        (payload as? Payload.GetConfirmation)?.let(::onConfirmationReceived)
    }

    private fun onConfirmationReceived(payload: Payload.GetConfirmation) {
        // A null message on the first content item posts nothing.
        val toastText = payload.contentItems.first().message
        toastText?.let {
            this.toastText.postValue(it)
        }
    }
}
