package com.zenrorio.contentcard.model

/**
 * A production country; the name may be missing.
 */
interface Country {
    val name: String?
}
