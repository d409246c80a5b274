/*
 * Builds STOMP frames (CONNECT, SUBSCRIBE, SEND, DISCONNECT), turns them into text with
 * MessageMapper and writes them to a WebSocket supplied by the caller. Every frame goes through
 * send, which logs it with a time stamp before writing it. currentState starts as DISCONNECTED.
 * connect only sends the CONNECT frame, and the state becomes CONNECTED only when connected() is
 * called. disconnect sends DISCONNECT and then marks the state DISCONNECTED without closing the
 * socket.
 */
package com.zenrorio.tvod.stomp

import com.zenrorio.tvod.Logger
import com.zenrorio.tvod.constant.ConnectionState
import com.zenrorio.tvod.mapping.MessageMapper
import com.zenrorio.tvod.model.stomp.StompMessage
import okhttp3.WebSocket
import org.apache.commons.text.StringEscapeUtils
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

internal class StompClientImpl(
    private val webSocket: WebSocket,
    private val messageMapper: MessageMapper,
    private val logger: Logger? = null
) : StompClient {

    companion object {
        private const val TAG = "StompClientImpl"
    }

    /**
     * Only connected() and disconnect() change this value.
     */
    override var currentState: ConnectionState = ConnectionState.DISCONNECTED

    override fun connect() {
        send(
            StompMessage(
                "CONNECT", linkedMapOf(
                    "accept-version" to "1.1,1.0",
                    "heart-beat" to "10000,10000"
                )
            )
                .run(messageMapper::stompMsgToStompString)
        )
    }

    override fun connected() {
        currentState = ConnectionState.CONNECTED
    }

    override fun disconnectStomp() {
        send(
            StompMessage("DISCONNECT")
                .run(messageMapper::stompMsgToStompString)
        )
    }

    /**
     * The DISCONNECT frame is written before the state changes; the WebSocket itself stays open
     * here.
     */
    override fun disconnect(code: Int, text: String) {
        disconnectStomp()
        currentState = ConnectionState.DISCONNECTED
    }

    override fun subscribeToTopic(id: String, destination: String) {
        send(
            StompMessage(
                "SUBSCRIBE", linkedMapOf(
                    "id" to id,
                    "destination" to destination
                )
            )
                .run(messageMapper::stompMsgToStompString)
        )
    }

    /**
     * content-length is the byte count of the unescaped payload from toByteArray, which defaults
     * to UTF-8, e.g. "héllo" gives 6.
     */
    override fun sendOrder(destination: String, payload: String) {
        logger?.d(TAG, msg = payload)
        send(
            StompMessage(
                command = "SEND",
                headers = linkedMapOf(
                    "destination" to destination,
                    "content-length" to payload.toByteArray().size.toString()
                ),
                payload = StringEscapeUtils.escapeJson(payload)
            ).run(messageMapper::stompMsgToStompString)
        )
    }

    private fun send(message: String) {
        logger?.d(
            TAG,
            "${DateTimeFormatter.ofPattern("HH:mm:ss").format(LocalDateTime.now())} WebSocket <-- $message"
        )
        // The frame is handed to OkHttp as text.
        webSocket.send(message)
    }
}
