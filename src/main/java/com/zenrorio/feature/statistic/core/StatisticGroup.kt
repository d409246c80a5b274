package com.zenrorio.feature.statistic.core

interface StatisticGroup {
    /**
     * Event group name on the event server, e.g. "vod" or "iptv".
     */
    val group: String
}
