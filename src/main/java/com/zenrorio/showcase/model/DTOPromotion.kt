/*
 * Serializable promotion record that pairs its id and type with AttrDTOPromotion attributes.
 */
package com.zenrorio.showcase.model

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.Serializable

@Serializable
class DTOPromotion(
    override val id: String,
    override val type: String,
    val attributes: AttrDTOPromotion
) :
    SerialData()
