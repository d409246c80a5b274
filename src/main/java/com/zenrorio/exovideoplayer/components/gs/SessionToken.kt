package com.zenrorio.exovideoplayer.components.gs

/**
 * Session token the stream URL carries as the query parameter [query]=[value].
 */
data class SessionToken(
    val query: String,
    val value: String
)
