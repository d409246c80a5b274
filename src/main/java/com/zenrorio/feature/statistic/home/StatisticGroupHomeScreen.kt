/*
 * Defines the home-screen event group, whose single event reports that the screen was shown and
 * carries no params.
 */
package com.zenrorio.feature.statistic.home

import com.zenrorio.feature.statistic.core.RawStatisticEvent

sealed class StatisticGroupHomeScreen : RawStatisticEvent {

    override val group: String = "homeScreen"

    object UiHomeScreenShown : StatisticGroupHomeScreen() {
        override val action = UI_HOME_SCREEN_SHOWN
    }

    companion object {
        private const val UI_HOME_SCREEN_SHOWN = "UiHomeScreenShown"
    }
    /**
     * This stored map replaces the interface default, which builds a new map on each read.
     */
    override val params: Map<String, Any> = hashMapOf()
}
