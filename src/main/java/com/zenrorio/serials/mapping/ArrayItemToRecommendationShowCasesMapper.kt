/*
 * Contract turning a received feeds array into a list of recommendation feed lines.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.ShowCase

interface ArrayItemToRecommendationShowCasesMapper :
    Mapper<Item.ReceiveArrayItem<DTOFeeds>, List<ShowCase.FeedLine.Recommendation>>
