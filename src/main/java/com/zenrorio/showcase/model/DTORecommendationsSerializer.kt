/*
 * Decodes a recommendation JSON object into DTORecommendations in stages. First the attributes
 * object is read as the common AttrRecommendations, and its type then picks extra serializers for
 * the type-specific attributes and for the relationships. Both lookups are plain when mappings on
 * RecommendationType, so supporting a new type means adding branches there. Types with no mapping
 * still decode, with the optional parts left null. The Json used for the nested decoding comes
 * from Koin.
 */
package com.zenrorio.showcase.model

import com.zenrorio.kotlinutil.extensions.toJsonObject
import com.zenrorio.showcase.constant.RecommendationType
import com.zenrorio.vod.model.attributes.AttrRecommendations
import com.zenrorio.vod.model.attributes.AttrTypeRecommendations
import com.zenrorio.vod.model.relation.RelationRecommendations
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DTORecommendationsSerializer : KSerializer<DTORecommendations>, KoinComponent {

    /**
     * Resolved from Koin when the serializer is constructed, so a Json definition must be
     * registered before any DTORecommendations is decoded, or get throws.
     */
    private val json: Json = get()

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("DTORecommendations", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): DTORecommendations {
        // Reads the whole element as one object, from which id, type, attributes and relationships
        // are then picked out by key.
        val jsonObject = decoder.toJsonObject()
        // A missing attributes key turns into the text null, which this non-null decode rejects,
        // so attributes is in effect required.
        val recommendations = json.decodeFromString<AttrRecommendations>(
            deserializer = AttrRecommendations.serializer(),
            string = jsonObject[ATTRIBUTES].toString(),
        )
        // The same attributes text is decoded a second time with the type's own serializer, so
        // APPLICATION yields an AttrTypeRecommendations.Application, while CHANNEL and PROMOTION
        // have no mapping here and leave this null.
        val attributes = getTypedAttrsSerializer(type = recommendations.type)?.let {
            json.decodeFromString(
                deserializer = it,
                string = jsonObject[ATTRIBUTES].toString(),
            )
        }
        // Relations also cover CHANNEL and PROMOTION. For any mapped type, a missing relationships
        // key leaves relations null.
        val relations = getRelationSerializer(type = recommendations.type)?.takeIf { jsonObject[RELATIONSHIPS] != null }?.let {
            json.decodeFromString(
                deserializer = it,
                string = jsonObject[RELATIONSHIPS].toString(),
            )
        }
        // getValue throws if id or type is absent. The as? casts narrow the Any-typed results to
        // the field types and give null rather than throwing when a result does not match.
        return DTORecommendations(
            id = jsonObject.getValue(ID).jsonPrimitive.content,
            type = jsonObject.getValue(TYPE).jsonPrimitive.content,
            attributes = recommendations,
            typeRecommendations = attributes as? AttrTypeRecommendations,
            relationships = relations as? RelationRecommendations
        )
    }

    @Suppress("ComplexMethod")
    private fun getTypedAttrsSerializer(type: RecommendationType): KSerializer<out Any>? = when (type) {
        RecommendationType.BROADCASTPROGRAM -> AttrTypeRecommendations.BroadcastProgram.serializer()
        RecommendationType.APPLICATION -> AttrTypeRecommendations.Application.serializer()
        RecommendationType.PUSHVOD -> AttrTypeRecommendations.PushVod.serializer()
        RecommendationType.BEST_ON_TV -> AttrTypeRecommendations.BestOnTv.serializer()
        RecommendationType.IP_VOD -> AttrTypeRecommendations.IpVod.serializer()
        else -> null
    }

    /**
     * Covers the same five types as getTypedAttrsSerializer plus CHANNEL and PROMOTION; any other
     * type skips relationship decoding.
     */
    private fun getRelationSerializer(type: RecommendationType): KSerializer<out Any>? = when (type) {
        RecommendationType.BROADCASTPROGRAM -> RelationRecommendations.BroadcastProgram.serializer()
        RecommendationType.APPLICATION -> RelationRecommendations.Application.serializer()
        RecommendationType.PUSHVOD -> RelationRecommendations.PushVod.serializer()
        RecommendationType.BEST_ON_TV -> RelationRecommendations.BestOnTv.serializer()
        RecommendationType.IP_VOD -> RelationRecommendations.IpVod.serializer()
        RecommendationType.CHANNEL -> RelationRecommendations.Channel.serializer()
        RecommendationType.PROMOTION -> RelationRecommendations.Promotion.serializer()
        else -> null
    }

    override fun serialize(encoder: Encoder, value: DTORecommendations) {
        encoder.encodeSerializableValue(
            serializer = DTORecommendations.serializer(),
            value = value,
        )
    }

    /**
     * JSON keys read from the top-level recommendation object.
     */
    companion object {
        private const val ATTRIBUTES = "attributes"
        private const val ID = "id"
        private const val RELATIONSHIPS = "relationships"
        private const val TYPE = "type"
    }
}
