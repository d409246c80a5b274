/*
 * Three player kinds: regular, VOD and catchup playback.
 */
package com.zenrorio.tools.helpers.constant

enum class PlayerType {
    REGULAR, VOD, CATCHUP
}
