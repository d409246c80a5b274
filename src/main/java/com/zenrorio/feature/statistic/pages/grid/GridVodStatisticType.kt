/*
 * Sealed set of VOD grid statistic events; cases that carry no data are singleton objects.
 */
package com.zenrorio.feature.statistic.pages.grid

import com.zenrorio.proto.ButtonPlace

sealed class GridVodStatisticType {
    /**
     * These are plain classes, not data classes, so instances compare by identity.
     */
    class VodItemClicked(val id: String, val buttonPlace: ButtonPlace) : GridVodStatisticType()
    object ScreenOpened : GridVodStatisticType()
    object RcuBack : GridVodStatisticType()
    object Back : GridVodStatisticType()
    class VodCollectionShown(val position: Int, val name: String) : GridVodStatisticType()

}
