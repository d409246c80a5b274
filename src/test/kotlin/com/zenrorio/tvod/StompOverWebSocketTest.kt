/*
 * Tests the bridge between SockJS text frames and STOMP messages for payment orders. The first
 * test feeds raw SockJS frames ("o", "h", "c[...]" and "a[...]" arrays) through the mapper and
 * checks which WsMessage each becomes, including how a registered film name fills "#NAME" for one
 * order. The second test runs a scripted MockWebServer socket against the real bridge. It checks
 * that the client sends CONNECT, SUBSCRIBE, SEND and DISCONNECT in that order and that the
 * listener sees the confirmation.
 */
package com.zenrorio.tvod

import com.zenrorio.tvod.mapping.MessageMapperImpl
import com.zenrorio.tvod.mapping.WsStompBridgeMapperImpl
import com.zenrorio.tvod.model.ContentItem
import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.SendOrder
import com.zenrorio.tvod.model.WsMessage
import com.zenrorio.tvod.rest.WebSocketStompBridgeImpl
import com.zenrorio.tvod.stomp.MessageListener
import com.zenrorio.tvod.stomp.StompClient
import com.zenrorio.tvod.stomp.StompConfig
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class StompOverWebSocketTest {

    /**
     * The mapper, the bridge and the decoding of the sent order all share this one Json instance,
     * so they agree on defaults and on unknown keys.
     */
    private val json = Json { encodeDefaults = true; ignoreUnknownKeys = true }
    private val messageMapper = MessageMapperImpl()
    private val server = MockWebServer()
    private val client = OkHttpClient()

    @After
    fun tearDown() {
        // Shutting down OkHttp's dispatcher executor lets its threads end after each test instead
        // of lingering.
        client.dispatcher.executorService.shutdown()
        server.shutdown()
    }

    /** One STOMP frame in a SockJS array frame, as the payment server sends it. */
    private fun sockJs(frame: String) = "a" + JsonArray(listOf(JsonPrimitive(frame)))

    /** The STOMP frame inside a SockJS array sent by the client. */
    private fun unwrap(text: String) = json.parseToJsonElement(text).jsonArray.single().jsonPrimitive.content

    /**
     * Builds a NUL-terminated MESSAGE frame for /topic/payments/42 with subscription sub-0, which
     * matches listenTopicDestination plus dreId and listenTopicId in the bridge test's config.
     */
    private fun message(body: String) =
        sockJs("MESSAGE\ndestination:/topic/payments/42\nsubscription:sub-0\nmessage-id:m-1\n\n$body\u0000")

    /**
     * Builds a confirmation answer with one content item whose message carries the "#NAME"
     * placeholder, so an assertion can tell whether a name was filled in.
     */
    private fun confirmation(id: String, status: String) =
        """{"messageType":"getConfirmation","messageId":"$id","contentItems":[{"contentCode":"c1","status":"$status","message":"#NAME: $status"}]}"""

    @Test
    fun `SockJS frames map to socket messages and a film name fills #NAME once`() {
        // The mapper keeps naming state between calls, so the calls below must stay in this order.
        val mapper = WsStompBridgeMapperImpl(json)
        fun map(text: String) = mapper.wsAnswerToMessage(text, messageMapper)

        // The open frame and the heartbeat map to singleton objects, hence assertSame; a close
        // frame is kept verbatim as ServerError.
        assertSame(WsMessage.StompConnecting, map("o"))
        assertSame(WsMessage.HeartBeat, map("h"))
        assertEquals(WsMessage.ServerError("c[3000,\"Go away!\"]"), map("c[3000,\"Go away!\"]"))
        assertSame(WsMessage.StompConnected, map(sockJs("CONNECTED\nversion:1.1\nheart-beat:0,0\n\n\u0000")))
        // An ERROR frame becomes ApplicationError, whose payload exposes the STOMP command and the
        // parsed headers.
        val error = map(sockJs("ERROR\nmessage:Unauthorized\n\n\u0000")) as WsMessage.ApplicationError
        assertEquals("ERROR" to mapOf("message" to "Unauthorized"), error.payload.command to error.payload.headers)

        // Ties messageId 7 to a name. The order answer's "Оплата «#NAME»" comes back as "Оплата
        // «Матрица»", and the name stays for the confirmation.
        mapper.addNaming(7 to "Матрица")
        assertEquals(
            WsMessage.ResultSuccess(Payload.GetOrder("Оплата «Матрица»", "7", "getOrderResult", "SUCCESS", "https://pay.example/1")),
            map(message("""{"messageType":"getOrderResult","messageId":"7","status":"SUCCESS","message":"Оплата «#NAME»","url":"https://pay.example/1"}"""))
        )
        // The order keeps the name for its confirmation; the confirmation uses it up.
        val failed = map(message(confirmation("7", "ERROR")))
        // A confirmation with status ERROR maps to ResultError, yet its item still gets the name.
        assertEquals(
            WsMessage.ResultError(Payload.GetConfirmation("7", "getConfirmation", listOf(ContentItem("c1", message = "Матрица: ERROR", status = "ERROR")))),
            failed
        )
        // The ERROR confirmation above used up the name, so this second confirmation for id 7
        // keeps "#NAME" unchanged.
        val paid = map(message(confirmation("7", "SUCCESS"))) as WsMessage.ResultSuccess
        assertEquals("#NAME: SUCCESS", (paid.payload as Payload.GetConfirmation).contentItems.single().message)
        // An unknown messageType gives Payload.Unknown wrapped in ResultError, even with status
        // SUCCESS.
        assertEquals(
            WsMessage.ResultError(Payload.Unknown),
            map(message("""{"messageType":"somethingNew","status":"SUCCESS"}"""))
        )
        // A message with an empty body is no payment answer.
        assertSame(WsMessage.Unknown, map(message("")))
    }

    @Test
    fun `bridge subscribes and sends the order after CONNECTED and disconnects after the confirmation`() {
        // Collects each STOMP frame the client sends, already unwrapped from its SockJS array, for
        // the test thread to poll with a timeout.
        val frames = LinkedBlockingQueue<String>()
        // The server script sends "o" on open, answers CONNECT with CONNECTED, and answers SEND
        // with a SUCCESS confirmation for messageId 0.
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send("o")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                val frame = unwrap(text)
                frames.add(frame)
                when (frame.substringBefore('\n')) {
                    "CONNECT" -> webSocket.send(sockJs("CONNECTED\nversion:1.1\nheart-beat:0,0\n\n\u0000"))
                    "SEND" -> webSocket.send(message(confirmation("0", "SUCCESS")))
                }
            }

            // Answers the client's close with the same code so the close handshake completes.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
            }
        }))
        val seen = LinkedBlockingQueue<WsMessage>()
        val listener = object : MessageListener {
            // Returns an empty Disposable, so this listener observes only through onMessage.
            override fun subscribeToWebSocket(action: (WsMessage) -> Unit): Disposable = Disposables.empty()

            // Leaves every message to the bridge.
            override fun onMessage(stompClient: StompClient, wsMessage: WsMessage): Boolean = false.also { seen.add(wsMessage) }
        }
        val wsMapper = WsStompBridgeMapperImpl(json)
        val bridge = WebSocketStompBridgeImpl(wsMapper, listener, messageMapper, json)
        // messageId 0 matches addNaming(0 …) and the server's confirmation("0", …). The Cyrillic
        // in bankSite makes the UTF-8 byte count larger than the character count.
        val order = SendOrder.AppSendOrder(bankSite = "https://bank.example/оплата", email = "user@example.com", messageId = 0)
        wsMapper.addNaming(0 to "Матрица")
        // The SUBSCRIBE destination is listenTopicDestination plus dreId ("/topic/payments/42"),
        // and the SEND destination is sendTopic plus dreId.
        val config = object : StompConfig {
            override val dreId = "42"
            override val sendTopic = "/app/tricolor-websocket/"
            override val sendOrder: SendOrder = order
            override val listenTopicId = "sub-0"
            override val listenTopicDestination = "/topic/payments/"
        }

        // The bridge itself is the socket's WebSocketListener; connect then gives it the socket
        // and the config.
        val socket = client.newWebSocket(Request.Builder().url(server.url("/payments/1/abc/websocket")).build(), bridge)
        bridge.connect(socket, config)

        // Each poll waits up to 5 s and returns null on timeout, which fails the assertion.
        // CONNECT offers versions 1.1 and 1.0 and 10 s heartbeats both ways.
        assertEquals("CONNECT\naccept-version:1.1,1.0\nheart-beat:10000,10000\n\n\u0000", frames.poll(5, TimeUnit.SECONDS))
        assertEquals("SUBSCRIBE\nid:sub-0\ndestination:/topic/payments/42\n\n\u0000", frames.poll(5, TimeUnit.SECONDS))
        // `!!` fails the test if no SEND arrives within 5 s.
        val send = frames.poll(5, TimeUnit.SECONDS)!!
        val body = send.substringAfter("\n\n").removeSuffix("\u0000")
        // content-length counts UTF-8 bytes, not characters.
        assertEquals("SEND\ndestination:/app/tricolor-websocket/42\ncontent-length:${body.toByteArray().size}", send.substringBefore("\n\n"))
        // The SEND body must decode back to an order equal to the one in the config.
        assertEquals(order, json.decodeFromString(SendOrder.serializer(), body))
        // DISCONNECT follows once the confirmation has been answered.
        assertEquals("DISCONNECT\n\n\u0000", frames.poll(5, TimeUnit.SECONDS))

        // Exactly one ResultSuccess must have reached the listener, and its item carries the name
        // registered for messageId 0.
        val confirmed = seen.filterIsInstance<WsMessage.ResultSuccess>().single().payload as Payload.GetConfirmation
        assertEquals("Матрица: SUCCESS", confirmed.contentItems.single().message)
        assertTrue(seen.contains(WsMessage.StompConnected))
        // Closes the client side with the normal closure code 1000.
        socket.close(1000, null)
    }
}
