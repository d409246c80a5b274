/*
 * Holds fixed string names for event groups such as search, VOD, IPTV and registration; each value
 * is an exact, case-sensitive literal.
 */
package com.zenrorio.tools.helpers.constant

object EventGroups {
    const val EVENT_GROUP_SEARCH = "search"
    const val EVENTS_GROUP_VOD = "vod"
    const val EVENTS_GROUP_IPTV = "iptv"
    const val EVENTS_GROUP_HOME_SCREEN = "homeScreen"
    const val EVENTS_GROUP_REGISTRATION = "appregistration"
    const val EVENTS_GROUP_ADVERTISEMENT = "advertisement"
    const val EVENTS_GROUP_OTT_MONITORING = "OTTMonitoring"
    const val EVENTS_GROUP_PIN = "privateOffice"
}
