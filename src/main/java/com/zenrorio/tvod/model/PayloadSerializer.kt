/*
 * Converts Payload subtypes to and from JSON by hand. Decoding reads the messageType string and
 * passes the whole object to the matching subtype's generated serializer. Any other tag becomes
 * Payload.Unknown. Encoding picks the serializer from the value's runtime subtype. Decoding works
 * only under kotlinx Json, because it needs the parsed JSON tree.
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

internal class PayloadSerializer : KSerializer<Payload> {
    /**
     * buildSerialDescriptor sits behind the library's internal-API opt-in, which is why this
     * annotation is here.
     */
    @InternalSerializationApi
    override val descriptor: SerialDescriptor
        get() = buildSerialDescriptor("Payload", PrimitiveKind.STRING)

    /**
     * Writes the subtype's own fields through its generated serializer, and this method adds no
     * messageType key of its own.
     */
    override fun serialize(encoder: Encoder, value: Payload) {
        when (value) {
            is Payload.GetOrder -> encoder.encodeSerializableValue(
                Payload.GetOrder.serializer(), value
            )
            is Payload.GetConfirmation -> encoder.encodeSerializableValue(
                Payload.GetConfirmation.serializer(), value
            )
            is Payload.GetInAppConfirmation -> encoder.encodeSerializableValue(
                Payload.GetInAppConfirmation.serializer(), value
            )
            is Payload.GetInAppRestoreConfirmation -> encoder.encodeSerializableValue(
                Payload.GetInAppRestoreConfirmation.serializer(), value
            )
            // Unknown carries no fields and writes nothing.
            Payload.Unknown -> Unit
        }
    }

    override fun deserialize(decoder: Decoder): Payload {
        // Decoders for formats other than JSON are rejected, because the type tag can only be read
        // from a parsed JSON tree.
        val jsonInput =
            decoder as? JsonDecoder ?: throw SerializationException("Expected JsonInput for ${decoder::class}")
        val jsonObject = jsonInput.decodeJsonElement() as? JsonObject
            ?: throw SerializationException("Expected JsonObject for ${jsonInput.decodeJsonElement()::class}")
        // A missing messageType key makes getValue throw, and a non-primitive value makes
        // jsonPrimitive throw, so only a string-like tag reaches the dispatch below.
        val messageType = jsonObject.getValue("messageType").jsonPrimitive.content
        return when (messageType) {
            "getOrderResult" -> {
                // The object is turned back into a string with its messageType key kept, then
                // decoded with the same Json settings. For example,
                // {"messageType":"getOrderResult",...} becomes Payload.GetOrder.
                jsonInput.json.decodeFromString<Payload.GetOrder>(
                    Payload.GetOrder.serializer(), jsonObject.toString()
                )
            }
            "getConfirmation" -> {
                jsonInput.json.decodeFromString<Payload.GetConfirmation>(
                    Payload.GetConfirmation.serializer(), jsonObject.toString()
                )
            }
            "getInAppConfirmation" -> {
                jsonInput.json.decodeFromString<Payload.GetInAppConfirmation>(
                    Payload.GetInAppConfirmation.serializer(), jsonObject.toString()
                )
            }
            "getInAppRestoreConfirmation" -> {
                jsonInput.json.decodeFromString<Payload.GetInAppRestoreConfirmation>(
                    Payload.GetInAppRestoreConfirmation.serializer(), jsonObject.toString()
                )
            }
            else -> {
                // An unlisted tag yields Unknown instead of an exception, so decoding does not
                // fail on it.
                Payload.Unknown
            }
        }
    }
}
