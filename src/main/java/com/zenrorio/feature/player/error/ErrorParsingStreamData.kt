/*
 * Throwable data class carrying an optional message, compared by value.
 */
package com.zenrorio.feature.player.error

data class ErrorParsingStreamData(override val message: String? = null) : Throwable(message)
