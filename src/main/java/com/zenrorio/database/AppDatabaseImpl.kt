/*
 * Room database that also implements AppDatabase, mapping each call onto one of four DAOs: channel
 * view counts, scheduled notifications, profiles with PINs, and continue-watch progress. Most
 * operations come in two forms, an RxJava one (often moved to Schedulers.io) and a suspend one for
 * coroutine callers. Channel and settings repositories come lazily from Koin and are used only for
 * resolving popular channels and for updating the current profile's PIN. Calls that do not set a
 * scheduler, such as insertNotification, deleteNotification and clearNotifications, run on
 * whatever thread calls them.
 */
package com.zenrorio.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.zenrorio.database.dao.ContinueWatchDao
import com.zenrorio.database.dao.NotificationDao
import com.zenrorio.database.dao.PopularChannelsDao
import com.zenrorio.database.dao.ProfileDao
import com.zenrorio.database.models.EntityContinueWatch
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.database.models.EntityPopularChannels
import com.zenrorio.database.models.EntityProfile
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tv.channels.repo.ChannelsRepository
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.watch.last.LastWatchPointImpl
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Database(
    entities = [EntityPopularChannels::class, EntityNotification::class, EntityProfile::class, EntityContinueWatch::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabaseImpl : RoomDatabase(), AppDatabase, KoinComponent {

    /**
     * Resolved from Koin on first access, so Koin must be started before getAllPopularsWithChannel
     * or updatecurrentProfilePin runs.
     */
    private val channelsRepository: ChannelsRepository by inject()
    private val settingsRepository: SettingsRepository by inject()

    abstract fun popularChannelsDao(): PopularChannelsDao
    abstract fun notificationDao(): NotificationDao
    abstract fun profileDao(): ProfileDao
    abstract fun continueWatchDao(): ContinueWatchDao

    override fun insertNewPopular(id: String, count: Int) {
        // The id is parsed as a decimal Int, so a non-numeric id throws NumberFormatException on
        // the calling thread.
        popularChannelsDao().insertAll(EntityPopularChannels(Integer.parseInt(id), 1))
    }

    /**
     * Reads the stored row and writes it back with its count raised by one, so a channel at 4
     * becomes 5. If the lookup errors, as a Room Single does when no row matches, a new row with
     * count 1 is inserted instead. Either way the Single emits the Long returned by insert.
     */
    override fun updateChannelPopular(id: String): Single<Long> {
        return popularChannelsDao().getPopularWithId(id)
            .map { entity ->
                entity.count++
                popularChannelsDao().insert(entity)
            }
            .onErrorResumeNext {
                Single.just(
                    popularChannelsDao().insert(EntityPopularChannels(Integer.parseInt(id), 1))
                )
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Keeps the DAO's row order and drops any popular entry whose channel id the channels
     * repository cannot resolve to a Channel.
     */
    override suspend fun getAllPopularsWithChannel(): List<Channel> {
        return popularChannelsDao().getAllPopulars()
            .mapNotNull { channelsRepository.getChannelByMdsId(it.channelId.toString()) }
    }

    @Deprecated("remove")
    override fun getCategoryForChannel(
        channelServiceId: Int,
        excludeCategory: String
    ): Single<Int> {
        // Emits the constant 1 without querying the database.
        return Single.just(1)
    }

    override fun getNearestNotification(): Single<List<EntityNotification>> =
        notificationDao().getFirstNotification()

    override suspend fun susGetNearestNotification(): List<EntityNotification> =
        notificationDao().susGetFirstNotification().toList()

    override fun getNotification(startTime: String, serviceId: String): Single<EntityNotification> {
        return notificationDao().getNotification(startTime, serviceId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Blocks the calling thread until the query completes on the IO scheduler. The result is true
     * only when the query yields exactly 1, so a value of 0 or 2 gives false.
     */
    override fun isNotificationExist(startTime: String, serviceId: String): Boolean {
        val result: Int? = notificationDao().isExists(startTime, serviceId)
            .subscribeOn(Schedulers.io())
            .blockingGet()
        return result == 1
    }

    override suspend fun susIsNotificationExist(startTime: String, serviceId: String): Boolean {
        val result: Int = notificationDao().susIsExists(startTime, serviceId)
        return result == 1
    }

    override fun insertProfile(dreid: String, pin: String?, isProfileIdRemembered: Boolean) {
        // Fire-and-forget: the insert runs later on the IO scheduler and the caller is not told
        // when it finishes. Because subscribe has no error callback, failures go to RxJava's
        // global error handler.
        Completable.fromAction {
            profileDao().insertAll(EntityProfile(dreid, pin))
        }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    override suspend fun susInsertProfile(
        dreid: String,
        pin: String?,
        isProfileIdRemembered: Boolean
    ): Long {
        return profileDao().susInsertAll(EntityProfile(dreid, pin))
    }

    override fun getProfile(dreid: String): Single<EntityProfile> =
        profileDao().getProfile(dreid)

    override suspend fun susGetProfile(dreid: String): EntityProfile? {
        return profileDao().susGetProfile(dreid)
    }

    override fun updatecurrentProfilePin(pin: String?) {
        Completable.fromAction {
            // lastLogin is read inside the action, so it is read on the IO thread at run time. An
            // empty lastLogin skips the update entirely, and a null pin is passed to the DAO
            // unchanged.
            settingsRepository.lastLogin.takeIf { it.isNotEmpty() }?.let { lastLogin ->
                profileDao().updateCurrentProfilePin(lastLogin, pin)
            }
        }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    override fun deleteNotification(notification: List<EntityNotification>) {
        notificationDao().deleteAll(*notification.toTypedArray())
    }

    override fun clearNotifications(time: Long): Int {
        return notificationDao().clearNotifications(time)
    }

    /**
     * Runs synchronously on the calling thread with no scheduler applied.
     */
    override fun insertNotification(notification: EntityNotification) {
        notificationDao().insertAll(notification)
    }

    override suspend fun susInsertNotification(notification: EntityNotification) {
        notificationDao().susInsertAll(notification)
    }

    override suspend fun susDeleteNotification(notification: List<EntityNotification>) {
        notificationDao().susDeleteAll(notification.toTypedArray())
    }

    override suspend fun addContinueWatch(domainCode: String, metadataId: String, progress: Int, duration: Int): Long =
        continueWatchDao().insertContinueWatch(EntityContinueWatch(domainCode, metadataId, progress))

    /**
     * A null list from the DAO yields null rather than an empty list. Each row becomes a
     * LastWatchPointImpl built from its film id and progress in seconds.
     */
    override suspend fun getAllContinueWatches(domainCode: String?): List<LastWatchPoint>? =
        continueWatchDao().getAllContinueWatchForDomainCode(domainCode)?.map {
            LastWatchPointImpl(it.filmId, it.progressInSeconds)
        }

    override suspend fun removeContinueWatches(domainCode: String, filmIds: Array<String>) {
        continueWatchDao().deleteFilmIdsForDomainCode(domainCode, filmIds)
    }

    override suspend fun removeContinueWatch(continueWatch: EntityContinueWatch) {
        continueWatchDao().deleteContinueWatch(continueWatch)
    }

    override suspend fun removeAllContinueWatchForDomainCode(domainCode: String) {
        continueWatchDao().deleteAllForDomainCode(domainCode)
    }

    override suspend fun removeContinueWatchForDomainCodeAndFilmId(domainCode: String, filmId: String) {
        continueWatchDao().deleteForDomainCodeAndFilmId(domainCode, filmId)
    }

    val TAG = "AppDatabaseImpl"
}
