/*
 * Declares suspending Room calls over continue-watch rows grouped by domainCode: upsert one row,
 * read every row of a domain, and delete by entity, by whole domain, by one film or by a list of
 * films. ContinueWatchDao_Impl supplies the bodies.
 */
package com.zenrorio.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenrorio.database.models.EntityContinueWatch

@Dao
interface ContinueWatchDao {

    /** Replaces the stored row with the same key; returns the rowid. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertContinueWatch(continueWatch: EntityContinueWatch): Long

    /**
     * A null domainCode is accepted, but NULL = NULL is not true in SQL, so it matches no row and
     * the call returns an empty list.
     */
    @Query("SELECT * FROM EntityContinueWatch WHERE domainCode = :domainCode")
    suspend fun getAllContinueWatchForDomainCode(domainCode: String?): List<EntityContinueWatch>?

    @Query("DELETE FROM EntityContinueWatch WHERE domainCode = :domainCode AND filmId IN (:filmIds)")
    suspend fun deleteFilmIdsForDomainCode(domainCode: String, filmIds: Array<String>)

    /**
     * Room matches the row to delete by the entity's primary key columns.
     */
    @Delete
    suspend fun deleteContinueWatch(continueWatch: EntityContinueWatch)

    @Query("DELETE FROM EntityContinueWatch WHERE domainCode = :domainCode")
    suspend fun deleteAllForDomainCode(domainCode: String)

    @Query("DELETE FROM EntityContinueWatch WHERE domainCode = :domainCode AND filmId = :filmId")
    suspend fun deleteForDomainCodeAndFilmId(domainCode: String, filmId: String)
}
