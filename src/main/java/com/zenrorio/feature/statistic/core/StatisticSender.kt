package com.zenrorio.feature.statistic.core

/**
 * Sends one statistics event made of its group, action and params.
 */
interface StatisticSender {
    fun sendStatistic(value: RawStatisticEvent)
}
