/*
 * Turns a category list response into CategoryImpl objects whose channels come from the response's
 * included entries. map first builds a reverse index from each channel id to every category id
 * that lists it. makeChannels then resolves each relationship against included and maps the
 * matches through DtoChannelToChannelMapper with that category list. Favorite categories are kept
 * with no channels. Other categories are dropped if they lack relationships or included data, or
 * if no channel survives the filters.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.common.serialization.relation.RelationShip
import com.zenrorio.tv.categories.CategoryImpl
import com.zenrorio.tv.categories.DTOCategory
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.mapping.DtoChannelToChannelMapper

internal class ArrayItemToCategoryMapperImpl(
   private val dtoChannelToChannelMapper: DtoChannelToChannelMapper
) : ArrayItemToCategoryMapper {
    override fun map(value: Item.ReceiveArrayItem<DTOCategory>): List<CategoryImpl>
    {
        // Maps each category id to its channel ids. toMap keeps the last entry if a category id
        // repeats, and categories with no channel ids are removed here.
        val channelToCategoryMap = value.data
            .filterNotNull()
            .map { category ->
                category.id to (category.relationships
                    ?.channels?.data?.map { it.id } ?: emptyList())
            }
            .toMap().filterValues { it.isNotEmpty() }

        // Inverts the map so each channel knows all of its categories. For example, A=[c1,c2] and
        // B=[c2] give c1→[A] and c2→[A,B]. Favorite categories count here too, since nothing
        // filters them out.
        val channelToCategoryMapList: Map<String, List<String>> = channelToCategoryMap
            .values.flatten().distinct()
            .associateWith { channel ->
                channelToCategoryMap.filter { channel in it.value }.keys.toList()
            }

        return value.data
            .mapNotNull { category ->
                val channels = category?.relationships?.channels?.data
                val included = value.included?.filterNotNull()
                val categoryType = category?.attributes?.type
                when {
                    category == null -> null
                    // This is checked before the null test on channels, so a favorite category is
                    // kept even without relationships, and always with an empty channel list.
                    categoryType == CategoryType.FAVORITE -> {
                        createCategory(category, emptyList())
                    }
                    channels == null || included == null -> null
                    else -> {
                        val channelObjects =
                            makeChannels(channels, included, channelToCategoryMapList)
                        // A non-favorite category whose channels were all filtered out is left out
                        // of the result.
                        if (channelObjects.isNotEmpty()) {
                            createCategory(category, channelObjects)
                        } else {
                            null
                        }
                    }
                }
            }
    }

    private fun createCategory(
        dtoCategory: DTOCategory,
        channels: List<ChannelItem>
    ): CategoryImpl = CategoryImpl(
        id = dtoCategory.id,
        name = dtoCategory.attributes.name,
        position = dtoCategory.attributes.position,
        channels = channels.toMutableList(),
        categoryIcon = dtoCategory.attributes.categoryIcon,
        categoryType = dtoCategory.attributes.type
    )

    private fun mapSerialData(value: DTOChannel, categoryId: List<String>?): ChannelItem {
        val param = DtoChannelToChannelMapper.Param(
            channel = value,
            categoryId = categoryId
        )
        return dtoChannelToChannelMapper.invoke(param)
    }

    /**
     * Matches an included entry to a relationship by id alone; the entry's type is checked
     * afterwards by the DTOChannel cast.
     */
    private val predicate: (RelationShip, SerialData) -> Boolean = { relation, serial ->
        relation.id == serial.id
    }

    /**
     * The output follows relationship order. A relationship matching several included entries
     * yields one channel per match, and one with no DTOChannel match yields nothing. The final
     * filters drop radio channels, invisible channels, and channels with an empty content id or
     * stream URL.
     */
    private fun makeChannels(
        relations: List<RelationShip>,
        includes: List<SerialData>,
        categoryId: Map<String, List<String>>
    ): List<ChannelItem> =
        relations.map { channelRelationDTO ->
            includes.filter { predicate(channelRelationDTO, it) }
                .mapNotNull { it as? DTOChannel }
                .mapNotNull { channel -> mapSerialData(channel, categoryId[channel.id]) }
        }.flatten()
            //Don't show channels in channel list that are hidden from EPG
            .filterNot { it.isRadio }
            .filter { it.contentId.isNotEmpty() }
            .filter { it.isChannelVisible }
            .filter { it.streamUrl.isNotEmpty() }
}
