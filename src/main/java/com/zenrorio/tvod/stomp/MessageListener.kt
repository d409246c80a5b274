package com.zenrorio.tvod.stomp

import com.zenrorio.tvod.model.WsMessage
import io.reactivex.disposables.Disposable

interface MessageListener {
    /**
     * Delivers the socket messages the listener passes on to action.
     */
    fun subscribeToWebSocket(action: (WsMessage) -> Unit): Disposable

    /**
     * Returns true when the message was handled here, false to leave it to the bridge.
     */
    fun onMessage(stompClient: StompClient, wsMessage: WsMessage): Boolean
}
