/*
 * Contract for turning one received show item into a Show, or null.
 */
package com.zenrorio.v1.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.contentcard.model.Show
import com.zenrorio.v1.model.DTOShow

interface SingleItemToShowMapper : Mapper<Item.ReceiveSingleItem<DTOShow>, Show?>
