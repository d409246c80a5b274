package com.zenrorio.feature.statistic

import com.zenrorio.proto.WatchStatistic

/**
 * Sends statistics events to the event server and runs the periodic monitoring sender.
 */
interface IStatisticHelper {

    /**
     * Starts the periodic sending of the monitoring state; a running sender is left as it is.
     */
    fun startSendStatistic()

    fun stopStatisticSend()

    fun sendEvent(eventName: String, groupEvent: String, attributeSet: Map<String, Any?> = HashMap())

    fun sendErrorEvent(eventName: String, errorCode: Int?, errorText: String, groupEvent: String)

    fun sendVodWatchEvent(name: String, group: String, timeStamp: Long, watchStat: WatchStatistic.WatchStatItem)
}
