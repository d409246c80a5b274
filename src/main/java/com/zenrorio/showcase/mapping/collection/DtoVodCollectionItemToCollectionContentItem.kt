/*
 * Declares the mapping from a VOD collection item DTO to a collection content item.
 */
package com.zenrorio.showcase.mapping.collection

import com.zenrorio.common.Mapper
import com.zenrorio.vod.model.DTOVodCollectionItem
import com.zenrorio.vod.model.collection.VodCollectionContentItemImpl

interface DtoVodCollectionItemToCollectionContentItem :
    Mapper<DTOVodCollectionItem, VodCollectionContentItemImpl>
