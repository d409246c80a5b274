/*
 * Puts every advertisement event under one group name, and each VAST event carries the action and
 * params its caller supplies.
 */
package com.zenrorio.feature.statistic.pages.advertisement

import com.zenrorio.feature.statistic.core.RawStatisticEvent

sealed class StatisticGroupAdvertisement() : RawStatisticEvent {

    override val group: String
        get() = "advertisement"

    data class VastEvent(override val action: String, override val params: Map<String, Any?>) :
        StatisticGroupAdvertisement()
}
