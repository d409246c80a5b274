/*
 * Mapping contract from a SearchMapObject to a card, where null means the item produces no card.
 */
package com.zenrorio.search.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.search.model.SearchMapObject

interface SearchItemToSearchCardObject : Mapper<SearchMapObject, SearchCardObject?>
