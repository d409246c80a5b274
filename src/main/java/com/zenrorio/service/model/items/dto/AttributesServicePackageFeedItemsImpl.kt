/*
 * Models the items of a service package feed as a sealed hierarchy of four serializable data
 * classes that share the same fields. JSON keys are kebab-case. Optional fields fall back to
 * defaults when their keys are missing. Only SerialWithSeason carries an extra field.
 */
package com.zenrorio.service.model.items.dto

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.ItemTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The base type names its own serializer, so encoding and decoding of
 * AttributesServicePackageFeedItemsImpl go through AttributesServicePackageFeedItemsSerializer
 * instead of the generated sealed-class serializer.
 */
@Serializable(with = AttributesServicePackageFeedItemsSerializer::class)
sealed class AttributesServicePackageFeedItemsImpl {
    /**
     * Every subclass reads this from the "item-type" key through ItemTypeSerializer.
     */
    abstract val itemType: ItemType
    abstract val name: String
    /**
     * Both poster URLs are nullable and default to null, so a feed item without images still
     * decodes.
     */
    abstract val posterUrl: String?
    abstract val verticalPosterUrl: String?
    abstract val position: Int

    /**
     * Channel, Movie and SerialWithoutSeason have identical fields and differ only by class.
     */
    @Serializable
    data class Channel(
        @Serializable(ItemTypeSerializer::class)
        @SerialName("item-type")
        override val itemType: ItemType,
        override val name: String,
        @SerialName("poster-url")
        override val posterUrl: String? = null,
        @SerialName("vertical-poster-url")
        override val verticalPosterUrl: String? = null,
        override val position: Int = DEFAULT_POSITION
    ) : AttributesServicePackageFeedItemsImpl()

    @Serializable
    data class Movie(
        @Serializable(ItemTypeSerializer::class)
        @SerialName("item-type")
        override val itemType: ItemType,
        override val name: String,
        @SerialName("poster-url")
        override val posterUrl: String? = null,
        @SerialName("vertical-poster-url")
        override val verticalPosterUrl: String? = null,
        override val position: Int = DEFAULT_POSITION
    ) : AttributesServicePackageFeedItemsImpl()

    @Serializable
    data class SerialWithoutSeason(
        @Serializable(ItemTypeSerializer::class)
        @SerialName("item-type")
        override val itemType: ItemType,
        override val name: String,
        @SerialName("poster-url")
        override val posterUrl: String? = null,
        @SerialName("vertical-poster-url")
        override val verticalPosterUrl: String? = null,
        override val position: Int = DEFAULT_POSITION
    ) : AttributesServicePackageFeedItemsImpl()

    /**
     * SerialWithSeason adds "season-number", which stays null when the key is absent.
     */
    @Serializable
    data class SerialWithSeason(
        @Serializable(ItemTypeSerializer::class)
        @SerialName("item-type")
        override val itemType: ItemType,
        override val name: String,
        @SerialName("poster-url")
        override val posterUrl: String? = null,
        @SerialName("vertical-poster-url")
        override val verticalPosterUrl: String? = null,
        override val position: Int = DEFAULT_POSITION,
        @SerialName("season-number")
        val seasonNumber: Int? = null
    ) : AttributesServicePackageFeedItemsImpl()

    companion object {
        // A missing "position" key decodes as -1, so {"item-type": ..., "name": "X"} yields
        // position -1.
        private const val DEFAULT_POSITION: Int = -1
    }

}
