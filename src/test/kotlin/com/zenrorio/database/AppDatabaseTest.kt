/*
 * Runs the Room database AppDatabaseImpl in memory under Robolectric to check channel popularity
 * counting, notification lookup and clearing, and continue-watch points kept per domain code.
 * JUnit builds a new instance for each test, so each test starts with an empty database, which
 * tearDown closes. allowMainThreadQueries lets blockingGet and runBlocking calls run on the test
 * thread.
 */
package com.zenrorio.database

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.zenrorio.database.models.EntityNotification
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabaseImpl::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun tearDown() = db.close()

    @Test
    fun `a channel's popularity starts at one and counts up`() {
        // The first update creates the row with count one and the second raises it to two, so the
        // count equals the number of calls.
        db.updateChannelPopular("42").blockingGet()
        db.updateChannelPopular("42").blockingGet()
        assertEquals(2, db.popularChannelsDao().getPopularWithId("42").blockingGet().count)
    }

    @Test
    fun `notifications are found by start and channel and cleared strictly before a time`() {
        // Notifications start at 100 and 200 on services s1 and s2; isNotificationExist takes the
        // start as a string.
        db.insertNotification(EntityNotification("One", 100, "News", "s1"))
        db.insertNotification(EntityNotification("Two", 200, "Film", "s2"))
        assertTrue(db.isNotificationExist("100", "s1"))
        assertFalse(db.isNotificationExist("200", "s1"))
        // Clearing before 200 removes only the one at 100, returning one, so the bound is strict
        // and the 200 notification remains the nearest.
        assertEquals(1, db.clearNotifications(200))
        assertEquals(listOf("s2"), db.getNearestNotification().blockingGet().map { it.serviceId })
    }

    @Test
    fun `continue watch points are kept per domain code`() = runBlocking {
        db.addContinueWatch("d1", "film1", 30, 100)
        db.addContinueWatch("d1", "film2", 40, 100)
        db.addContinueWatch("d2", "film3", 50, 100)
        // Removal matches both domain code and film id, so film2 and the d2 point stay.
        db.removeContinueWatchForDomainCodeAndFilmId("d1", "film1")
        assertEquals(listOf("film2"), db.getAllContinueWatches("d1")?.map { it.metadataId })
        db.removeAllContinueWatchForDomainCode("d2")
        // After clearing d2 the query may return null or an empty list; the elvis operator treats
        // both as empty.
        assertEquals(emptyList<String>(), db.getAllContinueWatches("d2")?.map { it.metadataId } ?: emptyList<String>())
    }
}
