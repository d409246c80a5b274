/*
 * Opens an OkHttp WebSocket and runs STOMP over it through a bridge object that is also the
 * socket's listener, cast to WebSocketListener. Each sendMessage reuses the current socket unless
 * the bridge reports DISCONNECTED, in which case a new socket is opened first. It then gives the
 * order the next id, optionally records a name for that id in the mapper, and asks the bridge to
 * connect with the STOMP config. disconnect only delegates to the bridge.
 */
package com.zenrorio.tvod.rest

import com.zenrorio.tvod.Logger
import com.zenrorio.tvod.constant.ConnectionState
import com.zenrorio.tvod.mapping.MessageMapper
import com.zenrorio.tvod.mapping.WsStompBridgeMapper
import com.zenrorio.tvod.model.WebSocketConfig
import com.zenrorio.tvod.stomp.MessageListener
import com.zenrorio.tvod.stomp.StompConfig
import kotlinx.serialization.json.Json
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import kotlin.random.Random

@Suppress("UnstableApiUsage")
internal class WebSocketUtilImpl(
    private val wsStompMapper: WsStompBridgeMapper,
    private val okHttpProvider: IOkHttpProvider,
    messageMapper: MessageMapper,
    listener: MessageListener,
    json: Json,
    logger: Logger? = null
) : WebSocketUtil {

    /**
     * Post-incremented in sendMessage, so the first order gets 0 and the next 1; it is never
     * reset, not even on disconnect.
     */
    private var messageId: Int = 0

    private val charPool: List<Char> = ('a'..'z') + ('0'..'9')

    /**
     * Picks 8 characters, each one independently from the 36 in charPool, e.g. "k3x9a0bq".
     */
    private fun getRandomString(): String =
        (0..7).map { Random.nextInt(0, charPool.size) }.map(charPool::get).joinToString("")

    private var webSocketStompBridgeImpl: WebSocketStompBridge =
        WebSocketStompBridgeImpl(
            wsStompMapper,
            listener,
            messageMapper,
            json,
            logger
        )

    /**
     * Assigned only in createWsConnection, which sendMessage calls before any read of this field.
     */
    private lateinit var webSocket: WebSocket

    override fun sendMessage(stompConfig: StompConfig, socketConfig: WebSocketConfig, filmName: String?) {
        // Must run before connect below so that webSocket holds the socket to use; the returned
        // value is not needed because the field is set.
        createWsConnection(socketConfig)
        stompConfig.sendOrder.messageId = messageId++
        filmName?.let { wsStompMapper.addNaming(stompConfig.sendOrder.messageId to it) }
        webSocketStompBridgeImpl.connect(webSocket, stompConfig)
    }

    override fun disconnect() {
        webSocketStompBridgeImpl.disconnect()
    }

    private fun createWsConnection(socketConfig: WebSocketConfig): WebSocket =
        if (webSocketStompBridgeImpl.connectionState == ConnectionState.DISCONNECTED)
            innerRunWs(socketConfig).also {
                webSocket = it
            }
        else
            webSocket

    private fun innerRunWs(socketConfig: WebSocketConfig): WebSocket {
        val queryParams = "?access_token=${socketConfig.token}"
        // Resulting path: server/socketName/<0..998>/<8 chars of
        // a-z0-9>/websocket?access_token=..., e.g. "/417/k3x9a0bq/websocket".
        // An address that carries its own http(s) scheme keeps it, as the ESB's REST address does.
        val wsUrl =
            (if (socketConfig.serverAddress.startsWith("http")) socketConfig.serverAddress.trimEnd('/') else "wss://" + socketConfig.serverAddress) +
                    "/${socketConfig.socketName}" +
                    "/${Random.nextInt(999)}/${getRandomString()}/" +
                    "websocket$queryParams"
        val request = Request.Builder().url(wsUrl).build()
        // Because the bridge is the listener, socket events reach it and update the
        // connectionState that createWsConnection checks.
        return okHttpProvider.getClient().newWebSocket(
            request = request,
            listener = webSocketStompBridgeImpl as WebSocketListener
        )
    }
}
