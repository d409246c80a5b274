/*
 * Checks how app statistics are mapped on two paths. In the first, two IpTvEvents go through
 * StatisticSenderImpl, StatisticHelper and a GrpcInteractor whose stub talks to an in-process
 * EventServer that stores each request in received and accepts it. The test then compares each
 * event's group, name, attributes and timestamp. In the second, VodWatchingCountStatistic is fed
 * positions by hand and its callbacks are counted. The companion's init turns the event server
 * property on before any test instance is created.
 */
package com.zenrorio.feature.statistic

import android.app.Application
import com.google.protobuf.Value
import com.zenrorio.feature.statistic.api.StatisticInteractor
import com.zenrorio.feature.statistic.core.StatisticSenderImpl
import com.zenrorio.feature.statistic.monitoring.VodWatchingCountStatistic
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv.IpTvEvents
import com.zenrorio.proto.AppInfo
import com.zenrorio.proto.ClientProvider
import com.zenrorio.proto.DeviceInfo
import com.zenrorio.proto.GrpcInteractor
import io.grpc.inprocess.InProcessChannelBuilder
import io.grpc.inprocess.InProcessServerBuilder
import io.grpc.stub.StreamObserver
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tv.garritra.providence.event_server.EventServerGrpc
import tv.garritra.providence.event_server.EventServerOuterClass.DeviceTypeCode
import tv.garritra.providence.event_server.EventServerOuterClass.EventRequest
import tv.garritra.providence.event_server.EventServerOuterClass.SendResponse

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StatisticEventMappingTest {
    /**
     * A copy-on-write list, because the service handler adds to it on the gRPC side while the test
     * thread polls its size.
     */
    private val received = CopyOnWriteArrayList<EventRequest>()
    private val name = InProcessServerBuilder.generateName()
    /**
     * The name is generated for each test instance, so servers from different tests never share a
     * name. The server is started as soon as the field is built.
     */
    private val server = InProcessServerBuilder.forName(name).directExecutor()
        .addService(object : EventServerGrpc.EventServerImplBase() {
            override fun sendEvent(request: EventRequest, observer: StreamObserver<SendResponse>) {
                received += request
                observer.onNext(SendResponse.newBuilder().setAccepted(true).build())
                observer.onCompleted()
            }
        }).build().start()
    private val channel = InProcessChannelBuilder.forName(name).directExecutor().build()

    @After
    fun tearDown() {
        // Both are shut down after each test, since each instance builds its own pair.
        channel.shutdownNow()
        server.shutdownNow()
    }

    /** The parts of the helper that sending one event never touches. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> error("${method.name} is not used") } as T

    @Test
    fun `app events reach the event server as group, name and typed attributes, without empty values`() {
        val appInfo = AppInfo().apply { clientId = "client-1"; dreId = "dre-1"; hwId = "hw-1"; appVersion = "1.0"; appName = "tv" }
        // The ClientProvider lambda supplies the AppInfo, whose clientId is checked on the request
        // below.
        val interactor = GrpcInteractor(
            ClientProvider(DeviceInfo(DeviceTypeCode.DT_ANDROID_TV, "brand", "model", "Android", "14")) { appInfo },
            EventServerGrpc.newStub(channel)
        )
        val sender = StatisticSenderImpl(StatisticHelper(unused<StatisticRepository>(), interactor, unused<StatisticInteractor>()))
        // In seconds, to match the event timestamp, which must fall within 5 s of this value.
        val before = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

        // programShowId is null, so it must not appear among the attributes.
        sender.sendStatistic(IpTvEvents.IpTvError(404, "Нет потока", 2, "ch-101", programShowId = null))
        sender.sendStatistic(IpTvEvents.HomePageMDSFeed(position = 2, name = ""))

        val end = System.currentTimeMillis() + 5000
        // Sending is asynchronous, so the test polls for up to 5 s of real time until both
        // requests have arrived.
        while (received.size < 2 && System.currentTimeMillis() < end) Thread.sleep(5)
        assertEquals(2, received.size)
        // The destructuring assumes the requests arrive in the order they were sent.
        val (error, feed) = received.map { it.event }
        assertEquals("iptv" to "ErrorWatchStopped", error.group to error.name)
        assertEquals(
            mapOf("errorCode" to num(404.0), "errorText" to str("Нет потока"), "errorType" to num(2.0), "contentId" to str("ch-101")),
            error.attributes.fieldsMap
        )
        assertTrue(error.timestamp in before..before + 5)
        // Null ids and the empty feed name are left out; numbers go as doubles.
        assertEquals("HomePageMDSFeed", feed.name)
        assertEquals(mapOf("sourcePosition" to num(2.0)), feed.attributes.fieldsMap)
        assertEquals("client-1", received[0].client.id)
    }

    @Test
    fun `the watching counter fires once per 30 seconds of progress from the first position it sees`() {
        var fired = 0
        val counter = VodWatchingCountStatistic()
        // This position arrives before start, when no callback is set yet.
        counter.update(100)
        counter.start { fired++ }
        // The asserts fit counting each 30 s step from the position where the last one fired. 130
        // is 30 past 100 (count 1). 165 is 35 past 130 (count 2). 190 is only 25 past 165, so the
        // count stays 2.
        listOf(100L, 129, 130, 159, 165, 190).forEach(counter::update)
        assertEquals(2, fired)
        // After clear, 500 is treated as the first position. 520 is 20 in and does not fire, while
        // 530 reaches 30 and does.
        counter.clear()
        counter.update(500)
        counter.update(520)
        assertEquals(2, fired)
        counter.update(530)
        assertEquals(3, fired)
    }

    /**
     * Protobuf Value holds every number as a double, so expected numbers are built as doubles and
     * compared by equality with fieldsMap.
     */
    private fun num(value: Double) = Value.newBuilder().setNumberValue(value).build()
    private fun str(value: String) = Value.newBuilder().setStringValue(value).build()

    companion object {
        // Runs once when the test class is initialized, before any test instance and its fields
        // exist.
        init {
            // The event server flag of FeatureConfig, on for this JVM.
            System.setProperty("zenrorio.providence.statistics", "true")
        }
    }
}
