/*
 * Fires a callback each time playback moves at least 30 units past a reference position. The
 * caller registers the callback with start, feeds positions to update and calls clear to reset the
 * reference. Until start is called, update does nothing.
 */
package com.zenrorio.feature.statistic.monitoring

class VodWatchingCountStatistic {
    private var referencePlayerPosition = 0L
    private var statisticAction: (() -> Unit)? = null

    fun start(statisticAction: () -> Unit) {
        this.statisticAction = statisticAction
    }

    fun update(playerPosition: Long) {
        if (statisticAction == null) return
        // A reference of 0 means unset, so the first position seen becomes the reference.
        if (referencePlayerPosition == REFERENCE_PLAYER_POSITION) {
            referencePlayerPosition = playerPosition
        }
        // With reference 100, position 130 fires and moves the reference to 130, while 129 does
        // not.
        if (playerPosition - referencePlayerPosition >= WATCHING_COUNT_STATISTIC_DELAY) {
            statisticAction?.invoke()
            referencePlayerPosition = playerPosition
        }
    }

    /**
     * The callback is kept, so the next update sets a new reference.
     */
    fun clear() {
        referencePlayerPosition = REFERENCE_PLAYER_POSITION
    }

    companion object {
        private const val WATCHING_COUNT_STATISTIC_DELAY = 30
        private const val REFERENCE_PLAYER_POSITION = 0L
    }
}
