/*
 * Defines group name strings whose casing varies from one entry to the next. Lookups must copy the
 * exact text: for example, appregistration is all lowercase while OTTMonitoring starts with
 * capitals.
 */
package com.zenrorio.proto.events

object EventGroups {
    const val EVENTS_GROUP_REGISTRATION = "appregistration"
    const val EVENTS_GROUP_HOME_SCREEN = "homeScreen"
    const val EVENTS_GROUP_IPTV = "iptv"
    const val EVENTS_GROUP_VOD = "vod"
    const val EVENTS_GROUP_OTT_MONITORING = "OTTMonitoring"
    const val EVENTS_GROUP_PIN = "privateOffice"
    const val EVENTS_GROUP_ADVERTISEMENT = "advertisement"

    const val EVENT_GROUP_SEARCH = "search"

    const val EVENT_OPERATION_STATE = "operationState"
}
