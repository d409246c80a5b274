/*
 * Room access to EntityNotification rows, pairing RxJava Single/Maybe methods with suspend
 * counterparts for the existence count, insert, delete and startTime-ordered read.
 */
package com.zenrorio.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.zenrorio.database.models.EntityNotification
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface NotificationDao {
    
    /**
     * Matches on the serviceId primary key, so the count is only ever 0 or 1.
     */
    @Query("SELECT count(*) FROM EntityNotification WHERE startTime == :startTime AND serviceId == :serviceId")
    fun isExists(startTime: String, serviceId: String): Single<Int>
    
    @Query("SELECT count(*) FROM EntityNotification WHERE startTime == :startTime AND serviceId == :serviceId")
    suspend fun susIsExists(startTime: String, serviceId: String): Int
    
    /**
     * Deletes rows whose startTime is before currentTime and returns how many were removed.
     */
    @Query("DELETE FROM EntityNotification WHERE startTime < :currentTime")
    fun clearNotifications(currentTime: Long): Int
    
    @Query("DELETE FROM EntityNotification")
    fun deleteAll(vararg notification: EntityNotification): Int
    
    /**
     * Default abort conflict strategy: inserting an already stored serviceId throws rather than
     * replacing.
     */
    @Insert
    fun insertAll(vararg notification: EntityNotification): List<Long>
    
    @Query("SELECT * from EntityNotification")
    fun getAllNotifications(): Maybe<List<EntityNotification>>
    
    /**
     * Returns every row ascending by startTime; element 0 is the earliest and an empty table
     * yields an empty list.
     */
    @Query("SELECT * FROM EntityNotification ORDER BY startTime")
    fun getFirstNotification(): Single<List<EntityNotification>>
    
    @Insert
    suspend fun susInsertAll(notification: EntityNotification)
    
    @Delete
    suspend fun susDeleteAll(notification: Array<out EntityNotification>): Int
    
    @Query("SELECT * FROM EntityNotification ORDER BY startTime")
    suspend fun susGetFirstNotification(): Array<EntityNotification>
    
    @Query("SELECT * FROM EntityNotification WHERE startTime == :startTime AND serviceId == :serviceId")
    fun getNotification(startTime: String, serviceId: String): Single<EntityNotification>
}
