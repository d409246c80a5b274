package com.zenrorio.tvod.rest

import com.zenrorio.tvod.model.WebSocketConfig
import com.zenrorio.tvod.stomp.StompConfig

interface WebSocketUtil {
    /**
     * Opens the socket if needed and sends the order of stompConfig; filmName, when given,
     * replaces #NAME in the replies.
     */
    fun sendMessage(stompConfig: StompConfig, socketConfig: WebSocketConfig, filmName: String?)

    fun disconnect()
}
