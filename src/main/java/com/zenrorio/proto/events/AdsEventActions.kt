/*
 * Declares compile-time string constants named for ad data loading, ad playback progress and ad
 * controls. Because they are const val, each value is inlined into every caller, so a changed
 * value takes effect only after the code that uses it is recompiled.
 */
package com.zenrorio.proto.events

object AdsEventActions {
    const val VAST_DATA_LOADED = "VastDataLoaded"
    const val VMAP_DATA_LOADED = "VmapDataLoaded"

    const val DATA_LOAD_INITIATED = "DataLoadInitiated"

    const val VAST_IMPRESSION = "VastImpression"
    const val VAST_ERROR = "VastError"
    const val VAST_CLICKED = "VastClicked"

    const val VAST_START = "VastStart"
    const val VAST_FIRST_QUARTILE = "VastFirstQuartile"
    const val VAST_MIDPOINT = "VastMidpoint"
    const val VAST_THIRD_QUARTILE = "VastThirdQuartile"
    const val VAST_COMPLETE = "VastComplete"

    const val VAST_RESUME = "VastResume"
    const val VAST_PAUSE = "VastPause"
    const val VAST_CREATIVE_VIEW = "VastCreativeView"
    const val VAST_MUTE = "VastMute"
    const val VAST_SKIP = "VastSkip"
}
