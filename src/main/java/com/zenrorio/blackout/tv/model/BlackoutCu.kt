package com.zenrorio.blackout.tv.model

/**
 * A catch-up blackout: from startTime on, the program may not be replayed. formatedIsoTime is that
 * time in epoch millis; replaceKey is the placeholder the message's date replaces.
 */
interface BlackoutCu {
    val startTime: String?
    val formatedIsoTime: Long?
    val blockStartTime: String?
    val replaceKey: String
    val isBlackoutStarted: Boolean
}
