package com.zenrorio.android.bigtv

/**
 * Viewing type sent as the event type of a TNS heartbeat.
 */
enum class BigTvEventType(val value: Int) {
    UNDEFINED(0),
    LIVE(1),
    CATCH_UP(2)
}
