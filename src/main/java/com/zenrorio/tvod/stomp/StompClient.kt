package com.zenrorio.tvod.stomp

import com.zenrorio.tvod.constant.ConnectionState

/**
 * STOMP session over an open WebSocket.
 */
interface StompClient {
    var currentState: ConnectionState

    fun connect()

    /** Called when the server confirmed the session (CONNECTED frame). */
    fun connected()

    fun disconnectStomp()

    /**
     * Ends the session; code and text follow the WebSocket close codes (1000 is a normal
     * closure).
     */
    fun disconnect(code: Int = 1000, text: String = "")

    fun subscribeToTopic(id: String, destination: String)

    fun sendOrder(destination: String, payload: String)
}
