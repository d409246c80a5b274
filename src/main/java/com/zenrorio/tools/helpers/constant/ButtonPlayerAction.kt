/*
 * Enum of seven constants naming player button actions, from BUY to FAVORITE.
 */
package com.zenrorio.tools.helpers.constant

enum class ButtonPlayerAction {
    BUY,
    REPLAY,
    WATCH,
    QUALITY,
    RATIO,
    MORE,
    FAVORITE
}
