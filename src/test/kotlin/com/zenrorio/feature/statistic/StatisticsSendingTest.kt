/*
 * Tests two ways of sending statistics. The first runs a GrpcInteractor against an in-process
 * EventServer that accepts or refuses each call depending on eventServerUp. The RxJava io
 * scheduler is swapped for a TestScheduler, so the 10-minute retry timer only moves when the test
 * advances it. The second sends monitoring state through StatisticInteractorImpl, Retrofit and an
 * OkHttp client from StatisticHttpClientBuilder to a MockWebServer, and checks the query, headers
 * and recorded errors. setUp starts the server and channel for each test; tearDown resets
 * RxJavaPlugins and shuts everything down.
 */
package com.zenrorio.feature.statistic

import android.app.Application
import com.zenrorio.feature.statistic.api.StatisticApiService
import com.zenrorio.feature.statistic.api.StatisticInteractorImpl
import com.zenrorio.proto.AppInfo
import com.zenrorio.proto.ClientProvider
import com.zenrorio.proto.DeviceInfo
import com.zenrorio.proto.GrpcInteractor
import com.zenrorio.util.httpclient.StatisticHttpClientBuilder
import com.zenrorio.util.statistic.AuthStateProvider
import com.zenrorio.util.statistic.HeaderProvider
import com.zenrorio.util.statistic.HeadersInterceptor
import com.zenrorio.util.statistic.StatisticRequestErrorRepository
import com.zenrorio.util.statistic.StatisticsRequestErrorInterceptor
import io.grpc.ManagedChannel
import io.grpc.Status
import io.grpc.inprocess.InProcessChannelBuilder
import io.grpc.inprocess.InProcessServerBuilder
import io.grpc.stub.StreamObserver
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import tv.garritra.providence.event_server.EventServerGrpc
import tv.garritra.providence.event_server.EventServerOuterClass.DeviceTypeCode
import tv.garritra.providence.event_server.EventServerOuterClass.EventRequest
import tv.garritra.providence.event_server.EventServerOuterClass.EventsRequest
import tv.garritra.providence.event_server.EventServerOuterClass.SendResponse

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StatisticsSendingTest {

    /**
     * Virtual time: work scheduled on the io scheduler runs only when advanceTimeBy moves the
     * clock.
     */
    private val scheduler = TestScheduler()
    private val serverName = InProcessServerBuilder.generateName()
    private val singles = CopyOnWriteArrayList<EventRequest>()
    private val batches = CopyOnWriteArrayList<EventsRequest>()

    /**
     * Written on the test thread and read in the service handlers, which may run on a gRPC thread.
     */
    @Volatile
    private var eventServerUp = false
    /**
     * Built here but started in setUp, after the io scheduler has been replaced.
     */
    private val eventServer = InProcessServerBuilder.forName(serverName).directExecutor()
        .addService(object : EventServerGrpc.EventServerImplBase() {
            override fun sendEvent(request: EventRequest, observer: StreamObserver<SendResponse>) {
                singles += request
                answer(observer)
            }

            override fun sendEvents(request: EventsRequest, observer: StreamObserver<SendResponse>) {
                batches += request
                answer(observer)
            }
        })
        .build()
    private lateinit var channel: ManagedChannel
    private val http = MockWebServer()

    /**
     * While the server is down, every call fails with UNAVAILABLE, which is what makes the
     * interactor queue its events.
     */
    private fun answer(observer: StreamObserver<SendResponse>) {
        if (eventServerUp) {
            observer.onNext(SendResponse.newBuilder().setAccepted(true).build())
            observer.onCompleted()
        } else {
            observer.onError(Status.UNAVAILABLE.asRuntimeException())
        }
    }

    @Before
    fun setUp() {
        // Must be installed before the interactor schedules anything, so its retry timer runs on
        // virtual time.
        RxJavaPlugins.setIoSchedulerHandler { scheduler }
        eventServer.start()
        channel = InProcessChannelBuilder.forName(serverName).directExecutor().build()
    }

    @After
    fun tearDown() {
        // Restores the real schedulers so later tests are not left on virtual time.
        RxJavaPlugins.reset()
        channel.shutdownNow()
        eventServer.shutdownNow()
        http.shutdown()
    }

    /** Waits for the gRPC answer to reach the interactor. */
    private fun await(condition: () -> Boolean) {
        // Polls in real time, because the gRPC answer arrives outside the TestScheduler. check
        // throws with the message if 5 s pass.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5)
        while (!condition()) {
            check(System.nanoTime() < end) { "condition not met in 5 s" }
            Thread.sleep(5)
        }
    }

    /**
     * Names of the events the interactor currently holds for resending, in order.
     */
    private fun GrpcInteractor.queued() = events.map { it.name }

    @Test
    fun `events the server refused are queued and resent as one batch every 10 minutes until it answers`() {
        val appInfo = AppInfo().apply {
            clientId = "client-1"; dreId = "dre-1"; hwId = "hw-1"; appVersion = "1.0"; appName = "tv"
        }
        val interactor = GrpcInteractor(
            ClientProvider(DeviceInfo(DeviceTypeCode.DT_ANDROID_TV, "brand", "model", "Android", "14")) { appInfo },
            EventServerGrpc.newStub(channel)
        )

        // e1 goes out as a single call, is refused, and is queued.
        interactor.sendRequestEvent(interactor.buildRequest(interactor.buildEvent("e1", "vod", 1L)))
        await { interactor.queued() == listOf("e1") }
        // The refused batch e2, e3 is queued after e1.
        interactor.sendRequestEvents(interactor.buildRequests(listOf("e2", "e3").map { interactor.buildEvent(it, "iptv", 2L) }))
        await { interactor.queued() == listOf("e1", "e2", "e3") }
        // No retry has run yet, since the timer only fires when virtual time is advanced.
        assertEquals(1 to 1, singles.size to batches.size)

        // A failed retry puts the batch back once, not twice.
        scheduler.advanceTimeBy(10, TimeUnit.MINUTES)
        await { batches.size == 2 }
        await { interactor.queued() == listOf("e1", "e2", "e3") }
        assertEquals(listOf("e1", "e2", "e3"), batches[1].eventsList.map { it.name })

        eventServerUp = true
        scheduler.advanceTimeBy(10, TimeUnit.MINUTES)
        // Once the retry is accepted, the queue is empty.
        await { batches.size == 3 && interactor.queued().isEmpty() }
        batches[2].let { batch ->
            assertEquals(listOf("e1", "e2", "e3"), batch.eventsList.map { it.name })
            // The client fields come from the AppInfo given to ClientProvider, and the type comes
            // from DeviceInfo.
            assertEquals("client-1" to "dre-1", batch.client.id to batch.client.dreIdStr)
            assertEquals(DeviceTypeCode.DT_ANDROID_TV, batch.client.type)
        }

        // The answered retry stopped the timer: a later queued event waits for the next failure.
        interactor.addEventsToSendOrder(listOf(interactor.buildEvent("e4", "vod", 3L)))
        scheduler.advanceTimeBy(30, TimeUnit.MINUTES)
        assertEquals(3, batches.size)
    }

    @Test
    fun `monitoring state goes to the statistics endpoint only when enabled and failed requests are recorded`() {
        val recorded = CopyOnWriteArrayList<Pair<Int, String>>()
        val headers = HeadersInterceptor(
            "User-Agent", "TricolorTV/1.0",
            object : AuthStateProvider {
                // Reading the token throws, which exercises the case the header check below relies
                // on.
                override val token: String get() = error("not signed in")
                override val isAuthorized = false
            },
            object : HeaderProvider {
                override fun getDrmHeaders(authorized: Boolean) = mapOf("X-Drm-Authorized" to authorized.toString())
            }
        )
        val client = StatisticHttpClientBuilder()
            .setLoggingEnable(false)
            .enableHeaders(headers)
            .apply {
                // Each failed response is recorded as its code and full URL.
                addStatisticRequestInterceptor(StatisticsRequestErrorInterceptor(object : StatisticRequestErrorRepository {
                    override fun storeError(code: Int, url: String) {
                        recorded += code to url
                    }
                }))
            }
            .build()
        // ScalarsConverterFactory lets the service return the raw body as a String.
        val api = Retrofit.Builder()
            .baseUrl(http.url("/api/v1/"))
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(StatisticApiService::class.java)

        // A new interactor is built for each call, so enabled is the only thing that differs.
        // Arguments passed as null are expected to be left out of the query.
        fun send(enabled: Boolean) = StatisticInteractorImpl(api, enabled).sendStatisticToServer(
            epg = 0, source = 4, sourceId = "42", playlist = null, segment = 1, selectedBitrate = null,
            realBitrate = 3000, instantBitrate = null, device = 5, status = 1,
            statistics = mapOf("drmLicenseTime" to "120"), providence = 0
        )

        // Disabled, the observable completes with no item and no request reaches the server.
        assertTrue(send(enabled = false).toList().blockingGet().isEmpty())
        assertEquals(0, http.requestCount)

        http.enqueue(MockResponse().setBody("ok"))
        // blockingSingle returns the Retrofit Response, so the body and, below, the code are read
        // from it.
        assertEquals("ok", send(enabled = true).blockingSingle().body())
        val request = http.takeRequest()
        val url = request.requestUrl!!
        assertEquals("/api/v1/statistics/", url.encodedPath)
        // The statistics map is flattened into plain query parameters. sourceId goes out wrapped
        // as ContentId { 42 }.
        assertEquals(
            mapOf(
                "epg" to "0", "source" to "4", "sourceId" to "ContentId { 42 }", "segment" to "1",
                "realBitrate" to "3000", "device" to "5", "status" to "1", "drmLicenseTime" to "120", "providence" to "0"
            ),
            url.queryParameterNames.associateWith { url.queryParameter(it) }
        )
        assertEquals("TricolorTV/1.0", request.getHeader("User-Agent"))
        assertEquals("false", request.getHeader("X-Drm-Authorized"))
        // A token that cannot be read leaves the header out instead of failing the request.
        assertNull(request.getHeader("X-DRM-Token"))
        // A successful response is not recorded.
        assertTrue(recorded.isEmpty())

        // Both 404 and 500 are recorded with the endpoint's full URL, while the caller still
        // receives the response with its code instead of an error.
        http.enqueue(MockResponse().setResponseCode(404))
        http.enqueue(MockResponse().setResponseCode(500))
        assertEquals(404, send(enabled = true).blockingSingle().code())
        assertEquals(500, send(enabled = true).blockingSingle().code())
        val endpoint = http.url("/api/v1/statistics/").toString()
        assertEquals(listOf(404 to endpoint, 500 to endpoint), recorded)
    }
}
