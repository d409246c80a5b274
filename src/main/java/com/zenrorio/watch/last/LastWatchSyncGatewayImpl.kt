/*
 * Pushes stored continue-watch points for one id from the database entity to the server entity,
 * and deletes them locally only after the server accepts them. Cancellation is rethrown, while any
 * other failure, including a rejected update, returns false.
 */
package com.zenrorio.watch.last

import com.zenrorio.watch.last.model.ContinueWatchEntity
import com.zenrorio.watch.last.model.DTOLastWatchPoint
import java.util.concurrent.CancellationException

class LastWatchSyncGatewayImpl(
    private val dataBase: ContinueWatchEntity,
    private val server: ContinueWatchEntity
) : LastWatchSyncGateway {

    companion object {
        private const val TAG = "LastWatchSyncGateway"
        private const val MAX_SEND_IDS = 100
    }

    override suspend fun syncForDomainCode(dreId: String): Boolean {
        try {
            // Null or empty input returns true without a request. With 250 points, only the first
            // 100 are sent and removed, and the rest wait for a later call.
            val points = dataBase.getAllContinueWatches(dreId)
                ?.also { it.logPointsSize() }
                ?.convertPoints()
                ?.take(MAX_SEND_IDS)
                ?: return true
            val dtoPoints = points.map { it.toDTOObject() }
            val isItemsUpdated = server.addContinueWatches(dtoPoints)
            if (isItemsUpdated) {
                val ids = dtoPoints.map { it.metadataId }
                dataBase.removeContinueWatches(dreId, ids)
            } else {
                // Thrown only to reach the catch below, which turns a rejected update into false.
                throw IllegalArgumentException("update failed")
            }
            return true
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (_: Throwable) {
            return false
        }
    }

    private fun Collection<LastWatchPoint>.convertPoints(): Collection<LastWatchPoint>? = takeIf { isNotEmpty() }

    private fun LastWatchPoint.toDTOObject(): DTOLastWatchPoint = DTOLastWatchPoint(this)

    private fun Collection<LastWatchPoint>.logPointsSize() {
    }
}
