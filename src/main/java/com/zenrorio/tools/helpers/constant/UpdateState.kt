package com.zenrorio.tools.helpers.constant

/**
 * What the periodic update tick asks listeners to refresh (see IntervalUpdateUtils).
 */
enum class UpdateState {
    ALL_UPDATE
}
