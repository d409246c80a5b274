/*
 * Decodes SerialMeta by checking which marker key the JSON object contains, then decoding the
 * whole object as the matching meta class. The keys are checked in a fixed priority: "pagination",
 * then "page", then "count". An object with none of these keys gives null. Serialization ignores
 * the value and writes an empty structure.
 */
package com.zenrorio.common.serialization.serializer

import com.zenrorio.common.serialization.meta.MetaCountMessage
import com.zenrorio.common.serialization.meta.MetaPage
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.common.serialization.meta.SerialMeta
import com.zenrorio.kotlinutil.extensions.toJsonObject
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

@ExperimentalSerializationApi
object SerialMetaSerializer : KSerializer<SerialMeta?>, KoinComponent {
    private const val COUNT = "count"
    private const val PAGE = "page"
    private const val PAGINATION = "pagination"
    /**
     * Taken from Koin at object initialization, so a Json definition must be registered before
     * first use.
     */
    private val json: Json = get()

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("SerialMeta", PrimitiveKind.STRING)

    /**
     * The value, null or not, is never written, so encoding always produces an empty structure.
     */
    override fun serialize(encoder: Encoder, value: SerialMeta?) = encoder.encodeStructure(descriptor) {
    }

    override fun deserialize(decoder: Decoder): SerialMeta? {
        val innerJsonElement = decoder.toJsonObject()
        // Order matters: an object holding both "pagination" and "page" becomes MetaPagination,
        // and one holding "page" and "count" becomes MetaPage.
        return when {
            innerJsonElement.containsKey(PAGINATION) ->
                json.decodeFromString(MetaPagination.serializer(), innerJsonElement.toString())
            innerJsonElement.containsKey(PAGE) ->
                json.decodeFromString(MetaPage.serializer(), innerJsonElement.toString())
            innerJsonElement.containsKey(COUNT) ->
                json.decodeFromString(MetaCountMessage.serializer(), innerJsonElement.toString())
            else -> null
        }
    }
}
