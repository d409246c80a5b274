/*
 * Decodes and encodes the polymorphic SerialData from a JSON object by reading its "type" string
 * and picking a concrete DTO serializer from a fixed lookup table. On decoding, deserialize reads
 * the object once and selectDeserializer pulls out "type". getSerializer then maps it to a
 * serializer, which decodes the same object through the Koin-supplied Json. On encoding, the
 * value's own type string picks the serializer from the same table. A null value or an unknown
 * type makes decoding return null and encoding write nothing.
 */
package com.zenrorio.common.serialization.serializer

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.toJsonObject
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.persons.model.DTOPerson
import com.zenrorio.service.model.feed.dto.ServicePackageFeedsDTOImpl
import com.zenrorio.service.model.items.dto.ServicePackageFeedItemsDTOImpl
import com.zenrorio.showcase.model.DTOFeedType
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTOPromotion
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.model.DTOVodFeeds
import com.zenrorio.showcase.recommendations.model.DTOPersonalRecommendations
import com.zenrorio.tv.categories.DTOCategory
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.models.DTOChannelActions
import com.zenrorio.tv.programs.DTOProgram
import com.zenrorio.v1.model.DTOCountry
import com.zenrorio.v1.model.DTOGenre
import com.zenrorio.v1.model.DTOShow
import com.zenrorio.vod.model.DTORating
import com.zenrorio.vod.model.DTOStaff
import com.zenrorio.vod.model.DTOVodActions
import com.zenrorio.vod.model.DTOVodCollectionItem
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodGenres
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.DTOVodPurchase
import com.zenrorio.watch.last.model.LastWatchPointSerialData
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object SerialDataSerializer : KSerializer<SerialData?>, KoinComponent {

    /**
     * Resolved from Koin when this object is first initialized, so a Json definition must already
     * be registered by then.
     */
    private val json: Json = get()

    /**
     * Keys are the "type" strings found in the JSON. Two keys may share a serializer, for example
     * "channels" and "favorite-channels" both decode into DTOChannel.
     */
    private val deserializationStrategies: HashMap<String, KSerializer<*>> =
        hashMapOf(
            "vod-purchases" to DTOVodPurchase.serializer(),
            "vod-feeds" to DTOVodFeeds.serializer(),
            "feeds" to DTOFeeds.serializer(),
            "vod-items" to DTOVodItem.serializer(),
            "vod-metadata" to DTOVodDataImpl.serializer(),
            "vod-actions" to DTOVodActions.serializer(),
            "categories" to DTOCategory.serializer(),
            "channels" to DTOChannel.serializer(),
            "programs" to DTOProgram.serializer(),
            "recommendations" to DTORecommendations.serializer(),
            "vod-genre-groups" to DTOVodGenres.serializer(),
            "genres" to DTOGenre.serializer(),
            "countries" to DTOCountry.serializer(),
            "shows" to DTOShow.serializer(),
            "last-watch-points" to LastWatchPointSerialData.serializer(),
            "feed-types" to DTOFeedType.serializer(),
            "promotions" to DTOPromotion.serializer(),
            "ratings" to DTORating.serializer(),
            "service-package-feeds" to ServicePackageFeedsDTOImpl.serializer(),
            "service-package-feed-items" to ServicePackageFeedItemsDTOImpl.serializer(),
            "channel-actions" to DTOChannelActions.serializer(),
            "persons" to DTOPerson.serializer(),
            "staff" to DTOStaff.serializer(),
            "favorite-channels" to DTOChannel.serializer(),
            "collection-content-items" to DTOVodCollectionItem.serializer(),
            "user-recommendations" to DTOPersonalRecommendations.serializer(),
        )

    /**
     * Because of type erasure the as? cast only checks that the entry is a KSerializer. So the
     * result is null only when the key is absent, never because of a mismatched DTO class.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getSerializer(key: String): KSerializer<SerialData>? =
        deserializationStrategies[key] as? KSerializer<SerialData>

    override fun deserialize(decoder: Decoder): SerialData? {
        // The element is read once and reused both to choose the serializer and to decode, so the
        // decoder is not consumed twice.
        val innerJsonElement = decoder.toJsonObject()
        val serializer = selectDeserializer(innerJsonElement)
        // An absent or unrecognised type yields null instead of an exception, so unknown items
        // decode as null entries.
        serializer ?: return null
        return json.decodeFromJsonElement(serializer, innerJsonElement)
    }

    override fun serialize(encoder: Encoder, value: SerialData?) {
        // A null value and an unregistered type both return without calling the encoder at all.
        value ?: return
        val serializer = getSerializer(value.type)
        serializer ?: return
        encoder.encodeSerializableValue(serializer, value)
    }

    // Picks the serializer by the element's "type" field; a missing or malformed type gives null.
    private fun selectDeserializer(element: JsonElement): KSerializer<SerialData>? {
        // Each step can throw: jsonObject if the element is not an object, getValue if "type" is
        // missing, and jsonPrimitive if it is an object or array. For example, {"type":"genres"}
        // gives "genres", which selects DTOGenre's serializer.
        val result: CoroutineResult<String> = try {
            CoroutineResult.Success(element.jsonObject.getValue("type").jsonPrimitive.content)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        val elementType: String = result.getOrNull() ?: return null
        return getSerializer(elementType)
    }

    /**
     * Reports a primitive string kind and builds a new descriptor on each access, even though the
     * handled JSON is an object.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("SerialData", PrimitiveKind.STRING)

}
