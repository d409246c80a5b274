/*
 * Serializable relationships object used by DTOCategory, holding its channels as a
 * ListRelationShipData.
 */
package com.zenrorio.tv.categories

import com.zenrorio.common.serialization.relation.ListRelationShipData
import kotlinx.serialization.Serializable

@Serializable data class RelationCategory(val channels: ListRelationShipData)
