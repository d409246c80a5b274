/*
 * Result of loading a showcase: either non-empty rows or empty, both exposing the optional
 * pagination through the shared abstract property.
 */
package com.zenrorio.showcase.serials.model

import com.zenrorio.showcase.model.ShowCasePositionRow
import com.zenrorio.vod.model.Pagination

sealed class ShowCaseResult {
    abstract val pagination: Pagination?

    data class NotEmpty(
        val rows: List<ShowCasePositionRow>,
        override val pagination: Pagination?
    ) : ShowCaseResult()

    data class Empty(override val pagination: Pagination?) : ShowCaseResult()
}
