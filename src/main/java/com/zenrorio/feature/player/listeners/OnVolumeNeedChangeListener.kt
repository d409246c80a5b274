/*
 * Callback through which code asks its owner to raise or lower the volume.
 */
package com.zenrorio.feature.player.listeners

interface OnVolumeNeedChangeListener {
    fun increaseVolume()
    fun decreaseVolume()
}
