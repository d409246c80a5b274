package com.zenrorio.watch.proceed

import com.zenrorio.watch.last.LastWatchPoint

/**
 * Saves and reads where the user stopped watching.
 */
interface ContinueWatchGateWay {
    suspend fun addContinueWatch(metadataId: String, progress: Int, duration: Int)

    suspend fun addContinueWatch(lastWatchPoint: LastWatchPoint)

    suspend fun getAllContinueWatches(domainCode: String): List<LastWatchPoint>?
}
