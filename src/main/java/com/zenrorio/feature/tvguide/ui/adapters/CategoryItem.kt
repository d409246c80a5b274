/*
 * Immutable data holder implementing Category, with value equality and copy from the data class;
 * channels may be null and defaults to null.
 */
package com.zenrorio.feature.tvguide.ui.adapters

import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem

data class CategoryItem(
    override val id: String,
    override val name: String,
    override val position: Int,
    override val categoryIcon: String?,
    override val channels: List<ChannelItem>? = null,
    override val categoryType: CategoryType
) : Category
