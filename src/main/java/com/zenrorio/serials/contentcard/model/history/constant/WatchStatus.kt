/*
 * Serializable set of watch states for history entries: none, started or finished.
 */
package com.zenrorio.serials.contentcard.model.history.constant

import kotlinx.serialization.Serializable

@Serializable
enum class WatchStatus {
    NONE,
    STARTED,
    FINISHED,
}
