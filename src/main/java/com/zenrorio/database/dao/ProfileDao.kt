/*
 * Room queries for profile rows keyed by dreid, offered both as blocking calls and as suspend
 * functions.
 */
package com.zenrorio.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenrorio.database.models.EntityProfile
import io.reactivex.Single

/**
 * Implemented by the generated ProfileDao_Impl.
 */
@Dao
interface ProfileDao {

    /**
     * On a key conflict the old row is replaced; the returned Long is the inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(profile: EntityProfile): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun susInsertAll(profile: EntityProfile): Long

    @Query("UPDATE profile SET pin = :pin WHERE dreid = :dreid")
    fun updateCurrentProfilePin(dreid: String, pin: String?)

    /**
     * When no row matches, the Single fails with an error, whereas susGetProfile returns null
     * instead.
     */
    @Query("SELECT * FROM profile WHERE dreid = :dreid LIMIT 1")
    fun getProfile(dreid: String): Single<EntityProfile>

    @Query("SELECT * FROM profile WHERE dreid = :dreid LIMIT 1")
    suspend fun susGetProfile(dreid: String): EntityProfile?
}
