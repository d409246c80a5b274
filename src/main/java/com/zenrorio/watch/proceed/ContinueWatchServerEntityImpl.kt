/*
 * Backs ContinueWatchEntity with LastWatchApi calls for single and batch progress writes, for
 * fetching all points and for fetching one serial's points. Each outgoing point is wrapped in
 * LastWatchPointSerialData.
 */
package com.zenrorio.watch.proceed

import com.zenrorio.common.serialization.Item
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.coRunCatching
import com.zenrorio.watch.last.LastWatchApi
import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.watch.last.model.ContinueWatchEntity
import com.zenrorio.watch.last.model.LastWatchPointSerialData

class ContinueWatchServerEntityImpl(
    private val lastWatchApi: LastWatchApi,
) : ContinueWatchEntity {

    override suspend fun addContinueWatch(lastWatchPoint: LastWatchPoint) {
        // The outcome of the request is ignored
        coRunCatching {
            lastWatchApi.createWatchProgressPoint(
                Item.SendSingleItem(
                    LastWatchPointSerialData(lastWatchPoint),
                )
            )
        }
    }

    /**
     * Returns true only when the request completes without throwing; an empty list is still sent.
     */
    override suspend fun addContinueWatches(lastWatchPoint: List<LastWatchPoint>): Boolean {
        return coRunCatching {
            lastWatchApi.createWatchProgressPoints(
                Item.SendArrayItem(
                    lastWatchPoint.map { LastWatchPointSerialData(it) }
                )
            )
        }.isSuccessful
    }

    override suspend fun getAllContinueWatches(domainCode: String?): List<LastWatchPoint>? {
        // Not wrapped in coRunCatching, so exceptions from this call reach the caller.
        val response = lastWatchApi.fetchWatchProgressPoints()
        // An unsuccessful response gives null, and so does a missing body or data; null entries
        // are dropped from the list.
        return if (response.isSuccessful) {
            response.body()?.data?.filterNotNull()
        } else {
            null
        }
    }

    /**
     * Any throw from the request becomes CoroutineResult.Failure; on success, null entries in data
     * are dropped.
     */
    override suspend fun getAllContinueWatchesForSerial(metadataId: String): CoroutineResult<List<LastWatchPoint>> {
        return coRunCatching { lastWatchApi.getLastWatchPointsForSerial(metadataId) }
            .fold(
                onSuccess = { CoroutineResult.Success(it.data.filterNotNull()) },
                onFailure = { CoroutineResult.Failure(it) } )
    }

    override suspend fun removeContinueWatches(domainCode: String, filmIds: List<String>) {
    }

    companion object {
        private const val TAG: String = "ContinueWatchServer"
    }
}
