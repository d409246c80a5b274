package com.zenrorio.watch.model

/**
 * Pagination markers: after and before, both non-null strings.
 */
interface Page {
    val after: String
    val before: String
}
