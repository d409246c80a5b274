/*
 * Describes an event's action name and its parameters, which default to empty.
 */
package com.zenrorio.feature.statistic.core

interface StatisticAction{
    val action:String
    /**
     * The default getter builds a new empty map on every read.
     */
    val params: Map<String, Any?>
        get() = hashMapOf()
}
