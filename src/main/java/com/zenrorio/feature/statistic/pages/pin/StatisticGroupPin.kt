/*
 * Defines PIN-activation statistic events, all reported under the group "privateOffice": a button
 * press with no params of its own, and an activation error whose params map is filled once, at
 * construction.
 */
package com.zenrorio.feature.statistic.pages.pin

import com.zenrorio.feature.statistic.core.RawStatisticEvent

sealed class StatisticGroupPin : RawStatisticEvent {

    override val group: String get() = "privateOffice"

    object PinActivationButtonPressed : StatisticGroupPin() {
        override val action: String get() = "UiActivationButtonPressed"
    }

    data class PinActivationError(
        val errorCode: Int? = null,
        val errorText: String,
    ) : StatisticGroupPin() {
        override val action: String get() = "CodeActivationError"
        override val params: HashMap<String, Any?> = HashMap()

        init {
            // errorCode is added only when non-null, so a null code leaves the key out instead of
            // storing null; errorText is always added.
            errorCode?.let { params["errorCode"] = it }
            params["errorText"] = errorText
        }
    }
}
