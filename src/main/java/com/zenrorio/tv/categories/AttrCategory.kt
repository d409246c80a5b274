/*
 * Serializable category record in which only the name is required.
 */
package com.zenrorio.tv.categories

import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.categories.type.CategoryTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "thumbnail-url" fills categoryIcon, and type is decoded by CategoryTypeSerializer,
 * falling back to NONE when absent.
 */
@Serializable
data class AttrCategory(
    val name: String,
    @SerialName("thumbnail-url")
    val categoryIcon: String? = null,
    val position: Int = 0,
    @Serializable(with = CategoryTypeSerializer::class) val type: CategoryType = CategoryType.NONE
)
