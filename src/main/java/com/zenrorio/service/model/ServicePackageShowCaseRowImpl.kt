/*
 * Showcase row that carries an id and an ItemType alongside the ShowCasePositionRow fields; name
 * and content may be null.
 */
package com.zenrorio.service.model

import com.zenrorio.showcase.model.ShowCasePositionRow

class ServicePackageShowCaseRowImpl(
    val id: String,
    val itemType: ItemType,
    override val itemsCount: Int,
    override val position: Int,
    override val name: String?,
    override val content: List<Any>?
) : ShowCasePositionRow
