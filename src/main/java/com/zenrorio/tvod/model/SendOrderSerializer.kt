/*
 * Converts SendOrder subtypes to and from JSON the same way the Payload serializer does. Decoding
 * switches on the messageType string and passes the whole object to the matching subtype
 * serializer. Encoding dispatches on the runtime subtype. Three tags are recognised, and any other
 * produces a new SendOrder.Unknown.
 */
package com.zenrorio.tvod.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class SendOrderSerializer : KSerializer<SendOrder> {
    @InternalSerializationApi
    override val descriptor: SerialDescriptor
        get() = buildSerialDescriptor("Payload", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: SendOrder) {
        // Each known subtype is written by its generated serializer, and nothing here adds a
        // messageType key.
        when (value) {
            is SendOrder.AppSendOrder -> encoder.encodeSerializableValue(SendOrder.AppSendOrder.serializer(), value)
            is SendOrder.GoogleSendOrder -> encoder.encodeSerializableValue(SendOrder.GoogleSendOrder.serializer(), value)
            is SendOrder.GoogleRestorePurchases -> encoder.encodeSerializableValue(SendOrder.GoogleRestorePurchases.serializer(), value)
            // Unknown is only a decoding result and writes nothing.
            is SendOrder.Unknown -> Unit
        }
    }

    override fun deserialize(decoder: Decoder): SendOrder {
        // Only kotlinx Json decoders are accepted, since the tag is read from the JSON tree.
        val jsonInput =
            decoder as? JsonDecoder ?: throw SerializationException("Expected JsonInput for ${decoder::class}")
        val jsonObject = jsonInput.decodeJsonElement() as? JsonObject
            ?: throw SerializationException("Expected JsonObject for ${jsonInput.decodeJsonElement()::class}")
        // Throws if messageType is absent or not a primitive.
        val messageType = jsonObject.getValue("messageType").jsonPrimitive.content
        return when (messageType) {
            "sendOrder" -> {
                // The tags map as follows: sendOrder to AppSendOrder, sendGoogleRestorePurchases
                // to GoogleRestorePurchases, and sendGoogleOrder to GoogleSendOrder. Each object
                // is turned back into a string and decoded with the same Json settings.
                jsonInput.json.decodeFromString<SendOrder.AppSendOrder>(
                    SendOrder.AppSendOrder.serializer(), jsonObject.toString()
                )
            }
            "sendGoogleRestorePurchases" -> {
                jsonInput.json.decodeFromString<SendOrder.GoogleRestorePurchases>(
                    SendOrder.GoogleRestorePurchases.serializer(), jsonObject.toString()
                )
            }
            "sendGoogleOrder" -> {
                jsonInput.json.decodeFromString<SendOrder.GoogleSendOrder>(
                    SendOrder.GoogleSendOrder.serializer(), jsonObject.toString()
                )
            }
            else -> {
                // Unknown is built anew for each unmatched message rather than shared, and
                // serialize writes nothing for it.
                SendOrder.Unknown()
            }
        }
    }
}
