/*
 * Two VOD page kinds: a basic page and a search page.
 */
package com.zenrorio.tools.helpers.constant

enum class VodPageType {
    BASIC,
    SEARCH,
}
