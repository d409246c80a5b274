package com.zenrorio.settings.model

/**
 * When the age-limit notice shows during playback: ageLimitStart after the start, for
 * ageLimitDuration; both in the units the configuration gives them.
 */
interface AgeLimitConfig {
    val ageLimitStart: Long
    val ageLimitDuration: Long
}
