package com.zenrorio.watch.model

/**
 * pagination and links may be null; item is required.
 */
data class PagedItemImpl<T>(
    override val pagination: Page?,
    override val links: Map<String, String>?,
    override val item: T
) : PagedItem<T>
