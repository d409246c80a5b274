/*
 * Lists the kinds of event the WebSocket and STOMP layer can report: protocol stages, heartbeat,
 * failures, and results carrying a Payload or the raw STOMP frame.
 */
package com.zenrorio.tvod.model

import com.zenrorio.tvod.model.stomp.StompMessage

sealed class WsMessage {
    object HeartBeat : WsMessage()
    object StompConnecting : WsMessage()
    object StompConnected : WsMessage()
    object Unknown : WsMessage()
    data class ServerError(val errorText: String) : WsMessage()
    data class ApplicationError(val payload : StompMessage) : WsMessage()
    object Failure : WsMessage()

    data class ResultSuccess(val payload : Payload) : WsMessage()
    data class ResultError(val payload: Payload) : WsMessage()
}
