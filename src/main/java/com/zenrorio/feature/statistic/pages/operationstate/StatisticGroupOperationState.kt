/*
 * Operation-state statistic events: each case implements RawStatisticEvent with a fixed action
 * name and a params map built from its constructor values, and all cases share the group declared
 * in the base class.
 */
package com.zenrorio.feature.statistic.pages.operationstate

import com.zenrorio.feature.statistic.core.RawStatisticEvent

sealed class StatisticGroupOperationState : RawStatisticEvent {

    data class RequestError(
        val requestUrl: String,
        val errorCode: Int
    ) : StatisticGroupOperationState() {
        override val action: String = "RequestError"
        /**
         * The map is built when the event is constructed, so RequestError("/x", 404) gives
         * requestUrl=/x and errorCode=404.
         */
        override val params: Map<String, Any> = hashMapOf(
            "requestUrl" to requestUrl,
            "errorCode" to errorCode
        )
    }

    data class DrmError(val errorDrmCode: Int) : StatisticGroupOperationState() {
        override val action: String = "DrmError"
        override val params: Map<String, Any> = hashMapOf("errorDrmCode" to errorDrmCode)
    }

    override val group: String = "operationState"
}
