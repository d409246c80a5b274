package com.zenrorio.feature.statistic.preferences

/**
 * Owner of the statistics preference file.
 */
interface StatisticsSharedPrefProvider {
    /**
     * Empties the statistics preference file.
     */
    fun clearStatisticsPref()
}
