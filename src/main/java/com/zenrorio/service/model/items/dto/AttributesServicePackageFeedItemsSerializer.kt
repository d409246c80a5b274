/*
 * Decodes a feed item whose concrete type is chosen from its own JSON. The "item-type" field picks
 * the branch: channel items get the Channel serializer, and metadata items are further split by
 * "vod-type". The whole object is then decoded with the injected Json instance. Encoding checks
 * the runtime subtype and writes through that subtype's generated serializer.
 */
package com.zenrorio.service.model.items.dto

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.toJsonObject
import com.zenrorio.service.model.ItemType
import com.zenrorio.vod.model.VodType
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AttributesServicePackageFeedItemsSerializer : KSerializer<AttributesServicePackageFeedItemsImpl?>,
    KoinComponent {
    /**
     * Resolved from Koin when the serializer is constructed, so a Json definition must be
     * registered before the first instance is created.
     */
    private val json: Json = get()

    override val descriptor = PrimitiveSerialDescriptor(
        "AttributesServicePackageFeedItemsImpl",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): AttributesServicePackageFeedItemsImpl? {
        // The same element drives both type selection and decoding, so the discriminator fields
        // stay in the object the subtype serializer reads.
        val element = decoder.toJsonObject()
        val serializer = selectDeserializer(element) ?: return null
        return json.decodeFromJsonElement(serializer, element)
    }

    // Only a missing "item-type" yields null; errors while resolving the type itself propagate.
    private fun selectDeserializer(element: JsonElement): KSerializer<out AttributesServicePackageFeedItemsImpl>? {
        val result: CoroutineResult<JsonElement> = try {
            // getValue throws NoSuchElementException for an absent key, and the catch below turns
            // that into Failure.
            CoroutineResult.Success(element.jsonObject.getValue("item-type"))
        } catch (e: CancellationException) {
            // Cancellation is rethrown instead of wrapped, so it is not treated as a missing type.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return when (result) {
            is CoroutineResult.Failure -> null
            is CoroutineResult.Success -> itemTypeSerializer(result.value, element)
        }
    }

    private fun itemTypeSerializer(
        jsonElement: JsonElement,
        rootJsonElement: JsonElement
    ): KSerializer<out AttributesServicePackageFeedItemsImpl> {
        return getItemTypeDeserializer(
            ItemType.valueOf(jsonElement.jsonPrimitive.content.uppercase(Locale.ROOT)),
            rootJsonElement
        )
    }

    private fun getItemTypeDeserializer(
        itemType: ItemType,
        rootJsonElement: JsonElement
    ): KSerializer<out AttributesServicePackageFeedItemsImpl> {
        return when (itemType) {
            // Unlike the guarded "item-type" lookup, a missing "vod-type" throws here and
            // propagates.
            ItemType.METADATA -> vodTypeToSerializer(rootJsonElement.jsonObject.getValue("vod-type"))
            ItemType.CHANNEL -> getChannelSerializer()
        }
    }

    private fun vodTypeToSerializer(jsonElement: JsonElement): KSerializer<out AttributesServicePackageFeedItemsImpl> {
        // A vod-type matching no VodType name does not throw; it falls back to MOVIE and so
        // decodes as Movie.
        return getDeserializer(VodType.values().firstOrNull { it.name == jsonElement.jsonPrimitive.content.uppercase(Locale.ROOT) } ?: VodType.MOVIE)
    }

    private fun getDeserializer(vodType: VodType): KSerializer<out AttributesServicePackageFeedItemsImpl> {
        return when (vodType) {
            VodType.SERIAL_WITHOUT_SEASON -> AttributesServicePackageFeedItemsImpl.SerialWithoutSeason.serializer()
            VodType.SERIAL_WITH_SEASON -> AttributesServicePackageFeedItemsImpl.SerialWithSeason.serializer()
            else -> AttributesServicePackageFeedItemsImpl.Movie.serializer()
        }
    }

    private fun getChannelSerializer(): KSerializer<out AttributesServicePackageFeedItemsImpl> =
        AttributesServicePackageFeedItemsImpl.Channel.serializer()

    override fun serialize(encoder: Encoder, value: AttributesServicePackageFeedItemsImpl?) {
        // A null value leaves the encoder untouched.
        value?.run {
            when (this) {
                is AttributesServicePackageFeedItemsImpl.Movie -> encoder.encodeSerializableValue(
                    AttributesServicePackageFeedItemsImpl.Movie.serializer(),
                    this
                )
                is AttributesServicePackageFeedItemsImpl.SerialWithoutSeason -> encoder.encodeSerializableValue(
                    AttributesServicePackageFeedItemsImpl.SerialWithoutSeason.serializer(),
                    this
                )
                is AttributesServicePackageFeedItemsImpl.SerialWithSeason -> encoder.encodeSerializableValue(
                    AttributesServicePackageFeedItemsImpl.SerialWithSeason.serializer(),
                    this
                )
                is AttributesServicePackageFeedItemsImpl.Channel -> encoder.encodeSerializableValue(
                    AttributesServicePackageFeedItemsImpl.Channel.serializer(),
                    this
                )
                else -> Unit
            }
        }
    }
}
