package com.zenrorio.tools.helpers.constant

/**
 * What a player seek bar reports to its listener: the thumb at rest (IDLE), stopped at the edge
 * of the loaded part (SCROLLED_TO_LOADED), being moved (REWIND), pushed against either end, or
 * the stream played to the end (FINISHED).
 */
enum class SeekState {
    IDLE,
    REWIND,
    SCROLLED_TO_LOADED,
    SCROLLED_TO_START,
    SCROLLED_TO_END,
    FINISHED
}
