/*
 * Carries a category's id, display name and optional image URL.
 */
package com.zenrorio.feature.tvguide.ui.remaster.model

internal data class TvCategoryModel(
    val id: String,
    val categoryName: String,
    val imageUrl: String?,
)
