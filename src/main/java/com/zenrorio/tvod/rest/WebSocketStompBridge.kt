package com.zenrorio.tvod.rest

import com.zenrorio.tvod.constant.ConnectionState
import com.zenrorio.tvod.stomp.StompConfig
import okhttp3.WebSocket

/**
 * Runs the STOMP session over a WebSocket: connects, subscribes and sends the order.
 */
interface WebSocketStompBridge {
    var connectionState: ConnectionState

    fun connect(webSocket: WebSocket, stompConfig: StompConfig)

    fun disconnect()

    fun subscribeToTopic(topicId: String, destination: String)

    fun sendOrder(topic: String, srcJson: String)
}
