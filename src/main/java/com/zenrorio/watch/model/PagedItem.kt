package com.zenrorio.watch.model

/**
 * One page of a cursor-paginated list: the cursors, the page links and the loaded item.
 */
interface PagedItem<T> {
    val pagination: Page?
    val links: Map<String, String>?
    val item: T
}
