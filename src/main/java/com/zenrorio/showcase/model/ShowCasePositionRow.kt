/*
 * Position row exposing optional content and name, plus a derived item count.
 */
package com.zenrorio.showcase.model

interface ShowCasePositionRow : PositionRow {
    val content: List<Any?>?
    val name: String?

    val itemsCount: Int
        get() {
            // Null content counts as zero items rather than failing.
            return content?.size ?: 0
        }
}
