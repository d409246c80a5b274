package com.zenrorio.watch.model

/**
 * Pagination markers: after and before; either may be absent.
 */
interface Page {
    val after: String?
    val before: String?
}
