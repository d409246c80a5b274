/*
 * Lists the three column kinds: category, channel and program.
 */
package com.zenrorio.feature.tvguide.ui.remaster

enum class TvColumn {
    CATEGORY, CHANNEL, PROGRAM
}
