/*
 * Implements ContinueWatchEntity on top of AppDatabase. Writes always use an empty domain code and
 * store a missing duration as -1. Reads and removals, by contrast, pass through the caller's
 * domain code. The serial lookup never touches the database.
 */
package com.zenrorio.database

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.watch.last.model.ContinueWatchEntity

class ContinueDatabaseWatchEntityImpl(private val appDatabase: AppDatabase): ContinueWatchEntity {
    override suspend fun addContinueWatch(lastWatchPoint: LastWatchPoint) {
        // For example, a point with duration null and progress 120 is stored as ("", metadataId,
        // 120, -1). Only queries using the "" domain code will find it.
        appDatabase.addContinueWatch("", lastWatchPoint.metadataId, lastWatchPoint.progress, lastWatchPoint.duration ?: -1)
    }

    override suspend fun removeContinueWatches(domainCode: String, filmIds: List<String>) {
        appDatabase.removeContinueWatches(domainCode, filmIds.toTypedArray())
    }

    override suspend fun addContinueWatches(lastWatchPoint: List<LastWatchPoint>): Boolean {
        // Points are written one at a time, each awaited before the next. If one call throws, the
        // exception propagates, the earlier rows stay written, and true is never returned.
        lastWatchPoint.forEach {
            appDatabase.addContinueWatch("", it.metadataId, it.progress, it.duration ?: -1)
        }
        return true
    }

    override suspend fun getAllContinueWatches(domainCode: String?): List<LastWatchPoint>? {
        // A null domain code returns null without querying. Callers must treat null as "not looked
        // up", distinct from an empty list.
        domainCode ?: return null
        return appDatabase.getAllContinueWatches(domainCode)
    }

    override suspend fun getAllContinueWatchesForSerial(metadataId: String): CoroutineResult<List<LastWatchPoint>> {
        return CoroutineResult.Success(emptyList())
    }
}
