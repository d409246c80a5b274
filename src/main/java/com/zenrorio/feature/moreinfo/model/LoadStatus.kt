package com.zenrorio.feature.moreinfo.model

/**
 * Whether a content card is loading its data: IN_PROGRESS shows the progress bar, IDLE hides it.
 */
enum class LoadStatus {
    IN_PROGRESS,
    IDLE
}
