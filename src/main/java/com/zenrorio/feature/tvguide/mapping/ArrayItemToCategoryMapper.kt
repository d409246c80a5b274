/*
 * Declares a mapper from a DTOCategory array response item to a list of Category models.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.DTOCategory

interface ArrayItemToCategoryMapper :
    Mapper<Item.ReceiveArrayItem<DTOCategory>, List<Category>>
