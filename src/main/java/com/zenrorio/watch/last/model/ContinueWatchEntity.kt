package com.zenrorio.watch.last.model

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.watch.last.LastWatchPoint

/**
 * A store of watch points: the local database or the server.
 */
interface ContinueWatchEntity {
    suspend fun addContinueWatch(lastWatchPoint: LastWatchPoint)

    /**
     * True when all points were stored.
     */
    suspend fun addContinueWatches(lastWatchPoint: List<LastWatchPoint>): Boolean

    /**
     * Null when the points could not be read.
     */
    suspend fun getAllContinueWatches(domainCode: String?): List<LastWatchPoint>?

    suspend fun getAllContinueWatchesForSerial(metadataId: String): CoroutineResult<List<LastWatchPoint>>

    suspend fun removeContinueWatches(domainCode: String, filmIds: List<String>)
}
