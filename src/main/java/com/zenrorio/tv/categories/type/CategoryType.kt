/*
 * Category kinds, stored as lowercase strings through CategoryTypeSerializer.
 */
package com.zenrorio.tv.categories.type

import kotlinx.serialization.Serializable

@Serializable(with = CategoryTypeSerializer::class)
enum class CategoryType {
    NONE,
    FAVORITE,
}
