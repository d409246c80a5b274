/*
 * Serializable show record whose V1ShowAttr properties delegate to the nested attributes object,
 * so reading or writing a property on the show reads or changes that object directly. The id and
 * type come straight from the payload, and relationships falls back to null when the payload omits
 * it. Because every setter writes through, any other holder of the same attributes instance sees
 * the changes.
 */
package com.zenrorio.v1.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.v1model.V1ShowAttr
import com.zenrorio.vod.v1model.V1ShowAttrImpl
import kotlinx.serialization.Serializable

@Serializable
class DTOShow(
    override val id: String,
    override var type: String,
    val attributes: V1ShowAttrImpl,
    val relationships: V1ShowRelationImpl? = null
) : SerialData(), V1ShowAttr {

    override var ageRating: Int?
        get() = attributes.ageRating
        set(value) {
            attributes.ageRating = value
        }

    override var budget: String?
        get() = attributes.budget
        set(value) {
            attributes.budget = value
        }

    override var description: String?
        get() = attributes.description
        set(value) {
            attributes.description = value
        }

    override var duration: String?
        get() = attributes.duration
        set(value) {
            attributes.duration = value
        }

    override var episodeNumber: Int?
        get() = attributes.episodeNumber
        set(value) {
            attributes.episodeNumber = value
        }

    /**
     * This is the only non-nullable delegated property, so it never reads back as null.
     */
    override var isSmoking: Boolean
        get() = attributes.isSmoking
        set(value) {
            attributes.isSmoking = value
        }

    override var name: String?
        get() = attributes.name
        set(value) {
            attributes.name = value
        }

    override var originalName: String?
        get() = attributes.originalName
        set(value) {
            attributes.originalName = value
        }

    override var part: Int?
        get() = attributes.part
        set(value) {
            attributes.part = value
        }

    override var posterUrl: String?
        get() = attributes.posterUrl
        set(value) {
            attributes.posterUrl = value
        }

    override var seasonNumber: Int?
        get() = attributes.seasonNumber
        set(value) {
            attributes.seasonNumber = value
        }

    override var trailerUrl: String?
        get() = attributes.trailerUrl
        set(value) {
            attributes.trailerUrl = value
        }

    override var verticalPosterUrl: String?
        get() = attributes.verticalPosterUrl
        set(value) {
            attributes.verticalPosterUrl = value
        }

    /**
     * Year has only a getter, so it cannot be changed through the show, while the other delegated
     * properties can.
     */
    override val year: String?
        get() = attributes.year
}
