package com.zenrorio.tools.helpers.constant

/**
 * Channel categories looked up by name: value is the pattern matched (ignoring case) against the
 * category names the server sends.
 */
enum class Categories(val value: String) {
    ALL("Все")
}
