/*
 * Holds one parsed STOMP frame, a command with optional headers and body, plus regex patterns for
 * header and command lines; the getters compile a new Pattern on each access.
 */
package com.zenrorio.tvod.model.stomp

import java.util.regex.Pattern

data class StompMessage @JvmOverloads constructor(
        val command: String,
        val headers: Map<String, String>? = null,
        val payload: String? = null
) {
    companion object {
        const val TERMINATE_MESSAGE_SYMBOL = "\\u0000"

        val PATTERN_HEADER: Pattern get() = Pattern.compile("([^:\\s]+)\\s*:\\s*([^:\\s]+)")
        val PATTERN_COMMAND: Pattern get() = Pattern.compile("^.+\"([A-Z ]+)$")
    }
}
