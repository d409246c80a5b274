/*
 * Splits home-screen errors into text and authentication cases, each carrying a message.
 */
package com.zenrorio.feature.home.model

sealed class HomeErrorItem {

    abstract val msg: String

    data class TextError(override val msg: String): HomeErrorItem()
    data class AuthError(override val msg: String): HomeErrorItem()
}
