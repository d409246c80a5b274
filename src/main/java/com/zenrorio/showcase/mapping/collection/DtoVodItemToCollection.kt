/*
 * Declares the mapping from a VOD item DTO to a collection recommendation, or to null.
 */
package com.zenrorio.showcase.mapping.collection

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.DTOVodItem

interface DtoVodItemToCollection : Mapper<DTOVodItem, RecommendationImpl.VodCollection?>
