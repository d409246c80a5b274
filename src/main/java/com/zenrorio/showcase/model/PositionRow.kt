package com.zenrorio.showcase.model

/**
 * A row that knows its place on a page; adapters keep rows ordered by position.
 */
interface PositionRow {
    val position: Int
}
