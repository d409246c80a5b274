/*
 * Plain data holder implementing Category, with each property supplied at construction; channels
 * and categoryIcon may be null.
 */
package com.zenrorio.tv.categories

import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem

data class CategoryImpl(
    override val id: String,
    override val name: String,
    override val position: Int,
    override val channels: List<ChannelItem>?,
    override val categoryIcon: String?,
    override val categoryType: CategoryType,
) : Category
