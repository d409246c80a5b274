// Stand-in for the operator's backend: the MDS statistics endpoint (GET statistics/ with the
// playback counters as query parameters). It keeps every report it received, so a run can show it.
package com.zenrorio.standin.backend

import java.util.Collections
import java.util.WeakHashMap

private val received = Collections.synchronizedMap(WeakHashMap<StandInBackend, MutableList<Map<String, String>>>())

/** The statistics reports received so far, oldest first: each one's known query parameters by name. */
val StandInBackend.receivedStatistics: MutableList<Map<String, String>>
    get() = received.getOrPut(this) { Collections.synchronizedList(ArrayList()) }

private val STATISTIC_PARAMS = listOf(
    "epg", "source", "sourceId", "playlist", "segment", "selectedBitrate", "realBitrate", "instantBitrate",
    "device", "status", "providence", "connection",
)

internal fun StandInBackend.statisticRoutes(): List<Route> = listOf(
    Route("GET", "/statistics") { call ->
        val report = STATISTIC_PARAMS.mapNotNull { name -> call.query(name)?.let { name to it } }.toMap()
        if ("source" !in report || "device" !in report || "status" !in report) throw BadRequest("source, device and status are required")
        receivedStatistics += report
        Reply(body = "ok", contentType = "text/plain; charset=utf-8")
    },
)
