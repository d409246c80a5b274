/*
 * Turns incoming STOMP messages into a stream for the screen. onMessage sorts each WsMessage by
 * type: failures, result errors, application errors and order results go into a BehaviorSubject;
 * confirmations go in and then close the client; successes with any other payload only close it;
 * other types are dropped.
 */
package com.zenrorio.feature.vod.tvod

import com.zenrorio.feature.architecture.ext.rxThreadIoToMain
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.WsMessage
import com.zenrorio.tvod.stomp.MessageListener
import com.zenrorio.tvod.stomp.StompClient
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class MessageListenerIm : MessageListener {

    private val behaviorSubject: BehaviorSubject<WsMessage> = BehaviorSubject.create()

    /**
     * The Unknown written back after each delivery passes through this filter and is dropped, so
     * it never reaches an action or triggers another write.
     */
    private val obs: Observable<WsMessage> =
        behaviorSubject
            .filter { it != WsMessage.Unknown }

    // Each delivered message is replaced by Unknown so it is not re-emitted to later subscribers
    override fun subscribeToWebSocket(action: (WsMessage) -> Unit): Disposable =
        obs
            .rxThreadIoToMain()
            .filter { it !is WsMessage.Unknown }
            .doOnNext { behaviorSubject.onNext(WsMessage.Unknown) }
            .subscribe(action)


    /**
     * Only ResultError and unmatched types return false.
     */
    override fun onMessage(stompClient: StompClient, wsMessage: WsMessage): Boolean =
        when (wsMessage) {
            is WsMessage.Failure -> true.also {
                behaviorSubject.onNext(wsMessage)
            }
            is WsMessage.ResultSuccess ->
                onMessageSuccess(stompClient, wsMessage)
            is WsMessage.ResultError ->
                onMessageError(wsMessage)
            is WsMessage.ApplicationError -> true.also {
                logd("receive error tag from server", MessageListenerIm::class.java.simpleName)
                behaviorSubject.onNext(wsMessage)
            }
            else ->
                false
        }

    private fun onMessageError(
        msg: WsMessage.ResultError
    ): Boolean =
        false.also {
            behaviorSubject.onNext(msg)
        }

    private fun onMessageSuccess(client: StompClient, answerTo: WsMessage.ResultSuccess): Boolean =
        when (answerTo.payload) {
            is Payload.GetConfirmation ->
                onConfirmationReceived(client, answerTo)
            is Payload.GetOrder ->
                onGetOrderReceived(answerTo)
            else ->
                onGetUnknown(client)
        }

    private fun onGetUnknown(client: StompClient) = true.also {
        // A success whose payload is neither confirmation nor order is not passed on; the
        // connection is closed with code 1003.
        client.disconnect(1003)
    }

    private fun onGetOrderReceived(answerTo: WsMessage.ResultSuccess) = true.also {
        behaviorSubject.onNext(answerTo)
    }

    private fun onConfirmationReceived(
        client: StompClient,
        answerTo: WsMessage.ResultSuccess):
            Boolean = true.also {
        behaviorSubject.onNext(answerTo)
        // Pushes the confirmation first, then closes with code 1000; it is the only path that both
        // delivers and disconnects.
        client.disconnect(1000)
    }
}
