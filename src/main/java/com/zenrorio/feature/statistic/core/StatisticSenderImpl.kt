/*
 * Forwards each event's action, group and params to the helper, but only while the
 * server-statistics flag is on.
 */
package com.zenrorio.feature.statistic.core

import com.zenrorio.feature.statistic.IStatisticHelper
import unnamed.FeatureConfig

class StatisticSenderImpl(
    private val statisticHelper: IStatisticHelper
) : StatisticSender {
    override fun sendStatistic(value: RawStatisticEvent) {
        // While the flag is false, the event is dropped and nothing is kept for later.
        if (FeatureConfig.PROVIDENCE_SERVER_STATISTICS_ENABLED)
            statisticHelper.sendEvent(value.action, value.group, value.params)
    }
}
