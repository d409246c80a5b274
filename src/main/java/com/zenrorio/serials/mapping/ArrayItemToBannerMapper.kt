/*
 * Contract turning a received array of feeds into at most one banner group, or null.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.ShowCase

interface ArrayItemToBannerMapper: Mapper<Item.ReceiveArrayItem<DTOFeeds>, ShowCase.Banners?>
