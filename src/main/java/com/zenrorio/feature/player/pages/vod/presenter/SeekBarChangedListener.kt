package com.zenrorio.feature.player.pages.vod.presenter

import android.widget.SeekBar

/**
 * A SeekBar listener for callers that only follow the progress: touch tracking is ignored unless
 * an implementation overrides it.
 */
interface SeekBarChangedListener : SeekBar.OnSeekBarChangeListener {

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
