/*
 * Declares the storage contract for profiles, channel popularity, continue-watch points and
 * TV-guide notifications. Several operations come in pairs: one returns an RxJava Single or runs
 * synchronously, and a suspend twin, usually prefixed "sus", serves coroutine callers. The two
 * forms differ in nullability and return types, so callers must pick one deliberately.
 */
package com.zenrorio.database

import com.zenrorio.database.models.EntityContinueWatch
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.database.models.EntityProfile
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.last.LastWatchPoint

import io.reactivex.Single

interface AppDatabase {
    /**
     * Marked deprecated with the message "remove", so new code should not call it.
     */
    @Deprecated("remove")
    fun getCategoryForChannel(channelServiceId: Int, excludeCategory: String): Single<Int>
    fun getProfile(dreid: String): Single<EntityProfile>
    /**
     * Unlike getProfile, which emits a non-null EntityProfile, this returns null for a missing
     * profile.
     */
    suspend fun susGetProfile(dreid: String): EntityProfile?
    fun updateChannelPopular(id: String): Single<Long>
    fun insertNewPopular(id: String, count: Int)
    suspend fun getAllPopularsWithChannel(): List<Channel>

    fun updatecurrentProfilePin(pin: String?)
    /**
     * A profile inserted with only a dreid gets a null pin and isProfileIdRemembered = false. The
     * suspend twin takes the same defaults but returns a Long.
     */
    fun insertProfile(dreid: String, pin: String? = null, isProfileIdRemembered: Boolean = false)
    suspend fun susInsertProfile(dreid: String, pin: String? = null, isProfileIdRemembered: Boolean = false): Long

    /**
     * Both the domain code and the result may be null, so callers must handle a missing list as
     * well as an empty one.
     */
    suspend fun getAllContinueWatches(domainCode: String?): List<LastWatchPoint>?
    suspend fun addContinueWatch(domainCode: String, metadataId: String, progress: Int, duration: Int): Long

    /**
     * Takes an array of film IDs, so list-based callers must convert with toTypedArray.
     */
    suspend fun removeContinueWatches(domainCode: String, filmIds: Array<String>)
    suspend fun removeContinueWatch(continueWatch: EntityContinueWatch)
    suspend fun removeContinueWatchForDomainCodeAndFilmId(domainCode: String, filmId: String)
    suspend fun removeAllContinueWatchForDomainCode(domainCode: String)

    fun getNotification(startTime: String, serviceId: String): Single<EntityNotification>
    suspend fun susIsNotificationExist(startTime: String, serviceId: String): Boolean
    /**
     * A blocking twin of susIsNotificationExist, so it must not be called where blocking is not
     * allowed.
     */
    fun isNotificationExist(startTime: String, serviceId: String): Boolean
    suspend fun susInsertNotification(notification: EntityNotification)
    fun insertNotification(notification: EntityNotification)

    fun getNearestNotification(): Single<List<EntityNotification>>
    suspend fun susGetNearestNotification(): List<EntityNotification>

    suspend fun susDeleteNotification(notification: List<EntityNotification>)
    fun deleteNotification(notification: List<EntityNotification>)
    fun clearNotifications(time: Long) : Int
}
