/*
 * Contract turning a received array of genre DTOs into one genre feed line with pagination.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.vod.model.DTOVodGenres

interface ArrayItemToGenresMapper: Mapper<Item.ReceiveArrayItem<DTOVodGenres>, ShowCase.FeedLine.Genre>
