package com.zenrorio.blackout.tv.constant

/**
 * Where a program stands against the current time; NONE when it is not known.
 */
enum class ProgramTimeType {
    PAST,
    CURRENT,
    FUTURE,
    NONE
}
