package com.zenrorio.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenrorio.database.models.EntityPopularChannels
import io.reactivex.Single

@Dao
interface PopularChannelsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg popularChannels: EntityPopularChannels): List<Long>

    /**
     * Replaces the row of the same channel, so a row read, incremented and inserted again is
     * updated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(popularChannel: EntityPopularChannels): Long

    /**
     * With no row for the channel, Room makes this Single fail rather than emit null.
     */
    @Query("SELECT * FROM EntityPopularChannels WHERE channelId = :id LIMIT 1")
    fun getPopularWithId(id: String): Single<EntityPopularChannels>

    /** Most opened channels first. */
    @Query("SELECT * FROM EntityPopularChannels ORDER BY count DESC")
    suspend fun getAllPopulars(): List<EntityPopularChannels>
}
