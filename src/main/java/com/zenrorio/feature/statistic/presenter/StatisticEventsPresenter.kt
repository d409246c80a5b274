package com.zenrorio.feature.statistic.presenter

import com.arellomobile.mvp.MvpView
import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.ui.BasePresenter

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Class for sending statistic
 */
abstract class StatisticEventsPresenter<T : MvpView> : BasePresenter<T>(), KoinComponent {

    /**
     * Resolved lazily from Koin on first send, not when the presenter is built.
     */
    private val statisticSender: StatisticSender by inject()

    /**
     * Sends [eventName] and @optional [attributeSet] to statistic
     * @param eventName - key for logger name event
     * @param attributeSet - property of logger event
     * @param eventGroup - group of logger event
     * @see [com.zenrorio.feature.statistic.core.StatisticSender]
     */
    fun sendStatisticEvent(
        eventName: String,
        eventGroup: String,
        attributeSet: Map<String, Any?> = HashMap(),
    ) {
        statisticSender.sendStatistic(object : RawStatisticEvent {
            override val group: String = eventGroup
            override val action: String = eventName
            // The caller's map is stored as given, not copied.
            override val params: Map<String, Any?> = attributeSet
        })
    }

    /**
     * Sends [eventName] with error details to statistic
     * @param eventName - key for logger name event
     * @param errorText - error description
     * @param errorCode - error code, if any

     * @param eventGroup - group of logger event

     * @see [com.zenrorio.feature.statistic.core.StatisticSender]
     */
    fun sendErrorStatisticEvent(
        eventName: String,
        errorCode : Int?,
        errorText: String,
        eventGroup: String,
    ) {
        statisticSender.sendStatistic(object : RawStatisticEvent {
            override val group: String = eventGroup
            override val action: String = eventName
            // Mutable so the init block can fill it. Property initializers run first, so the map
            // is complete before sendStatistic gets the object.
            override val params: MutableMap<String, Any?> = HashMap()

            init {
                // With no code the key is left out rather than set to null. errorText is always
                // present.
                if (errorCode != null) {
                    params["errorCode"] = errorCode
                }
                params["errorText"] = errorText
            }

        })
    }
}
