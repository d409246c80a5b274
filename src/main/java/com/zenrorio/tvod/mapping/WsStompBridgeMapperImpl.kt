/*
 * Turns socket frames into WsMessage values, sending 'a' frames through a MessageMapper and
 * decoding MESSAGE bodies as Payload JSON. Names stored by addNaming fill #NAME in order and
 * confirmation messages, so a name must be added before its reply arrives.
 */
package com.zenrorio.tvod.mapping

import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.Payload.GetConfirmation
import com.zenrorio.tvod.model.Payload.GetOrder
import com.zenrorio.tvod.model.WsMessage
import com.zenrorio.tvod.model.stomp.StompMessage
import kotlinx.serialization.json.Json
import org.apache.commons.text.StringEscapeUtils

class WsStompBridgeMapperImpl(
    private val json: Json
) : WsStompBridgeMapper {

    /**
     * Keyed by a payload's messageId read as an Int; adding the same id again overwrites its name.
     */
    private val names: HashMap<Int, String> = hashMapOf()

    // The first character of a frame tells its type
    override fun wsAnswerToMessage(text: String, messageMapper: MessageMapper): WsMessage {
        return when (text.first()) {
            'o' -> WsMessage.StompConnecting
            'h' -> WsMessage.HeartBeat
            'a' -> messageMapper.stompStringToStompMessage(text).mapToMessage()
            'c' -> WsMessage.ServerError(text)
            else -> WsMessage.Unknown
        }
    }

    override fun addNaming(idMessageToNamePair: Pair<Int, String>) {
        names[idMessageToNamePair.first] = idMessageToNamePair.second
    }

    private fun String.toDTOPayload(): Payload {
        // The body still holds Java-style escapes such as \" from its array wrapping, so it is
        // unescaped before decoding. Decoding errors are passed to the caller.
        val escapedStr = StringEscapeUtils.unescapeJava(this)
        return json.decodeFromString(Payload.serializer(), escapedStr)
    }

    private fun StompMessage.mapToMessage(): WsMessage =
        when (command) {
            "MESSAGE" -> parseMessagePayload()
            "ERROR" -> WsMessage.ApplicationError(this)
            "CONNECTED" -> WsMessage.StompConnected
            else -> WsMessage.Unknown
        }

    private fun StompMessage.parseMessagePayload(): WsMessage {
        return payload?.let {
            var payloadDto = it.toDTOPayload()

            payloadDto = when (payloadDto) {
                is GetConfirmation -> payloadDto.updatePayloadMessage()
                is GetOrder -> payloadDto.updatePayloadMessage()
                else -> payloadDto
            }

            payloadDto?.let {
                // Only the literal SUCCESS gives ResultSuccess, and Unknown always counts as
                // ERROR. A confirmation uses its first content item, and first() throws if the
                // list is empty.
                val payloadStatus = when (it) {
                    is Payload.GetOrder -> it.status
                    is GetConfirmation -> it.contentItems.first().status
                    is Payload.GetInAppRestoreConfirmation -> it.status
                    is Payload.GetInAppConfirmation -> it.status
                    is Payload.Unknown -> "ERROR"
                }

                if (payloadStatus == "SUCCESS") {
                    WsMessage.ResultSuccess(it)
                } else {
                    WsMessage.ResultError(it)
                }
            }
        } ?: WsMessage.Unknown
    }

    // Replaces the #NAME placeholder with the name registered for this message id
    private fun GetOrder.updatePayloadMessage(): GetOrder {
        // A missing, non-numeric or unregistered id leaves the order unchanged. With messageId "7"
        // and names[7] = "Movie", "Bought #NAME" becomes "Bought Movie".
        val messageName = this.messageId?.toIntOrNull()?.let { this@WsStompBridgeMapperImpl.names[it] }
            ?: return this
        this.message = this.message?.replace("#NAME", messageName)
        return this
    }

    // Replaces the #NAME placeholder and drops the used name
    private fun GetConfirmation.updatePayloadMessage(): GetConfirmation {
        val key = this.messageId?.toIntOrNull()
        val messageName = key?.let { this@WsStompBridgeMapperImpl.names[it] }
            ?: return this
        this.contentItems.first().message = this.contentItems.first().message?.replace("#NAME", messageName)
        // Removing the name lets it fill only one confirmation, while order names stay in the map.
        messageName.let { key.let { this@WsStompBridgeMapperImpl.names.remove(key) } }
        return this
    }
}
