/*
 * Bridges an OkHttp WebSocket to a STOMP session. Each incoming text frame is mapped to a
 * WsMessage and offered first to the MessageListener; this class acts on it only when the listener
 * returns false. connect stores the StompConfig and creates a StompClientImpl when none is usable.
 * When the connected frame arrives, the bridge subscribes and sends the encoded order, and it
 * closes the session on errors or confirmations. connectionState follows the socket callbacks,
 * while connect checks the client's own state.
 */
package com.zenrorio.tvod.rest

import com.zenrorio.tvod.Logger
import com.zenrorio.tvod.constant.ConnectionState
import com.zenrorio.tvod.mapping.MessageMapper
import com.zenrorio.tvod.mapping.WsStompBridgeMapper
import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.SendOrder
import com.zenrorio.tvod.model.WsMessage
import com.zenrorio.tvod.stomp.MessageListener
import com.zenrorio.tvod.stomp.StompClient
import com.zenrorio.tvod.stomp.StompClientImpl
import com.zenrorio.tvod.stomp.StompConfig
import kotlinx.serialization.json.Json
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class WebSocketStompBridgeImpl(
    private val wsStompMapper: WsStompBridgeMapper,
    private val messageListener: MessageListener,
    private val messageMapper: MessageMapper,
    private val json: Json,
    private val logger: Logger? = null
) : WebSocketListener(), WebSocketStompBridge {
    /**
     * Created only by innerConnect; every forwarding method does nothing while it is null.
     */
    private var stompClient: StompClient? = null
    /**
     * Kept from the last connect call so subscribeAndSend can still run later, when StompConnected
     * arrives.
     */
    private var stompConfig: StompConfig? = null
    override var connectionState: ConnectionState = ConnectionState.DISCONNECTED

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        logger?.d(
            TAG,
            DateTimeFormatter.ofPattern("HH:mm:ss").format(LocalDateTime.now()) + " WebSocket <-- " + text
        )
        val message = wsStompMapper.wsAnswerToMessage(text, messageMapper)
        logger?.d(TAG, "message received is: $message")
        // With no client the ?.let yields null, not false, so the message is dropped rather than
        // handled here.
        if (stompClient?.let { messageListener.onMessage(it, message) } == false) { //not handled
            logger?.d(TAG, "message not Handled: $message")
            handleMessage(message)
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        logger?.d(TAG, "onOpen")
        this.connectionState = ConnectionState.CONNECTED
    }


    /**
     * Leaves connectionState unchanged, since onClosing has already set it to DISCONNECTED.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        logger?.d(TAG, "onClosed")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        logger?.d(TAG, "onClosing")
        this.connectionState = ConnectionState.DISCONNECTED
    }

    /**
     * Unknown frames and both error kinds end the session through disconnect, with 1003 for
     * Unknown and 1002 for errors; a ResultError uses 1000.
     */
    private fun handleMessage(wsMessage: WsMessage) {
        when (wsMessage) {
            WsMessage.StompConnecting -> logger?.d(TAG, "Connecting")
            WsMessage.HeartBeat -> logger?.d(TAG, "HeartBeat")
            WsMessage.StompConnected -> {
                stompClient?.connected()
                subscribeAndSend()
            }

            WsMessage.Unknown -> stompClient?.disconnect(1003)
            is WsMessage.ServerError -> stompClient?.disconnect(1002, "Server error")
            is WsMessage.ApplicationError -> stompClient?.disconnect(1002, "Server app error")
            is WsMessage.ResultSuccess -> onMessageSuccess(wsMessage.payload)
            is WsMessage.ResultError -> stompClient?.disconnect(
                1000,
                "Message received status Error"
            )
            // Failure comes only from onFailure, which hands it to the listener directly.
            WsMessage.Failure -> Unit
        }
    }

    /**
     * Only confirmation results close the session, with 1000; a GetOrder keeps it open for further
     * results.
     */
    private fun onMessageSuccess(payload: Payload) {
        when (payload) {
            is Payload.GetOrder -> {
                // the connection stays open
            }

            is Payload.GetInAppConfirmation,
            is Payload.GetConfirmation -> stompClient?.disconnect(1000)

            // other results leave the connection as it is
            else -> Unit
        }
    }

    /**
     * Failure bypasses handleMessage and goes straight to the listener; if connect never created a
     * client, only the log records it.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        logger?.e(TAG, "onFailure Text ${t.message} ${response?.message}")
        this.connectionState = ConnectionState.DISCONNECTED
        stompClient?.let { messageListener.onMessage(it, WsMessage.Failure) }
    }

    /**
     * Does nothing when no config is stored. dreId is appended to both destinations, so a
     * destination "/topic/" with dreId "42" becomes "/topic/42".
     */
    private fun subscribeAndSend() {
        stompConfig?.apply {
            subscribeToTopic(listenTopicId, listenTopicDestination + dreId)
            sendOrder(sendTopic + dreId, json.encodeToString(SendOrder.serializer(), sendOrder))
        }
    }

    override fun sendOrder(topic: String, srcJson: String) {
        stompClient?.sendOrder(topic, srcJson)
    }

    /**
     * A CONNECTED client is reused at once, ignoring the given socket, and a missing or
     * DISCONNECTED client is replaced. In any other state nothing starts, but the stored config is
     * used once StompConnected arrives.
     */
    override fun connect(webSocket: WebSocket, stompConfig: StompConfig) {
        this.stompConfig = stompConfig
        when (stompClient?.currentState) {
            ConnectionState.CONNECTED -> subscribeAndSend()
            ConnectionState.DISCONNECTED, null -> innerConnect(webSocket)
            else -> Unit
        }

    }

    /**
     * Does nothing until connect has created a client, and it does not itself change
     * connectionState.
     */
    override fun disconnect() {
        stompClient?.disconnect()
    }

    /**
     * Replaces any earlier client, so later frames are routed to the new one.
     */
    private fun innerConnect(webSocket: WebSocket) {
        stompClient = StompClientImpl(webSocket, messageMapper, logger)
        stompClient?.connect()
    }

    override fun subscribeToTopic(topicId: String, destination: String) {
        stompClient?.subscribeToTopic(topicId, destination)
    }

    companion object {
        private const val TAG = "WebSocketStompBridgeImpl"
    }
}
