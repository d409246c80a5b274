/*
 * Forwards progress writes and reads to a ContinueWatchEntity, first wrapping raw id, progress and
 * duration values in a LastWatchPointImpl.
 */
package com.zenrorio.watch.proceed

import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.watch.last.LastWatchPointImpl
import com.zenrorio.watch.last.model.ContinueWatchEntity

class ContinueWatchGateWayImpl(
    private val entity: ContinueWatchEntity,
) : ContinueWatchGateWay {
    /**
     * Overload for raw values that funnels into the LastWatchPoint overload, so the entity has one
     * write path.
     */
    override suspend fun addContinueWatch(metadataId: String, progress: Int, duration: Int) =
        addContinueWatch(getLastWatchItem(metadataId, progress, duration))

    private fun getLastWatchItem(metadataId: String, progress: Int, duration: Int): LastWatchPoint =
        LastWatchPointImpl(metadataId, progress, duration)


    override suspend fun addContinueWatch(lastWatchPoint: LastWatchPoint) {
        entity.addContinueWatch(lastWatchPoint)
    }

    /**
     * Passes on the entity's result unchanged, including null.
     */
    override suspend fun getAllContinueWatches(domainCode: String): List<LastWatchPoint>? =
        entity.getAllContinueWatches(domainCode)


}
