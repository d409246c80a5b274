// Stand-in for the operator's backend (MDS media store, registration and user services), which
// can't be had here: a small HTTP server on this machine (okhttp3 MockWebServer) that answers the
// endpoints the app's Retrofit interfaces call, computing each answer from the data files under
// stubs/backend/data and the request.
package com.zenrorio.standin.backend

import java.io.File
import java.net.InetAddress
import java.util.TimeZone
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okio.Buffer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * The stand-in server. [start] returns its base URL (http://127.0.0.1:PORT); every route is
 * served at the root and under each of the app's API prefixes (/api/v1/, /api/v2/, /api/v2.1/,
 * /api/v3/), so any of the app's base URLs can be pointed at it. Programme times follow [clock]
 * and days start at midnight in [zone].
 */
class StandInBackend(
    dataDir: File? = null,
    zone: TimeZone = TimeZone.getDefault(),
    private val clock: () -> Long = System::currentTimeMillis,
) {
    internal val data: BackendData = BackendData.load(dataDir)
    internal val schedule = Schedule(data, zone, clock)
    internal val user = UserState(data, clock())
    internal val api = JsonApiWriter(::resolve)

    private val routes: List<Route> =
        connectionRoutes() + registrationRoutes() + tvRoutes() + showcaseRoutes() + vodRoutes() + searchRoutes() + watchRoutes() + drmRoutes() + statisticRoutes() + payRoutes() + cardRoutes() + streamRoutes()

    private var server: MockWebServer? = null

    /**
     * While false the server is "down": it answers only the internet check at its root (as a
     * reachable internet host would) and 503 to everything else.
     */
    @Volatile
    var available: Boolean = true

    /**
     * Starts the server on 127.0.0.1:[port] (0: any free port) and returns its base URL,
     * http://127.0.0.1:PORT/.
     */
    @Synchronized
    fun start(port: Int = 0): String {
        server?.let { return baseUrl(it) }
        val started = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
            }
            start(InetAddress.getByName("127.0.0.1"), port)
        }
        server = started
        return baseUrl(started)
    }

    /** The base URL while running, else null. */
    val url: String? @Synchronized get() = server?.let(::baseUrl)

    private fun baseUrl(server: MockWebServer) = "http://127.0.0.1:${server.port}/"

    @Synchronized
    fun stop() {
        server?.shutdown()
        server = null
    }

    internal fun now(): Long = clock()

    /** Finds a related entity for JSON:API includes: programmes from the schedule, the rest from the data. */
    private fun resolve(type: String, id: String) = if (type == "programs") schedule.find(id) else data.find(type, id)

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val method = request.method ?: "GET"
        val path = url.pathSegments.joinToString("/", prefix = "/")
        val body = request.body.readUtf8()
        if (!available && path != "/") return MockResponse().setResponseCode(503)
        paymentSocket(path, url.queryParameter("access_token"))?.let { return it }
        val query = url.queryParameterNames.associateWith { url.queryParameter(it).orEmpty() }
        // Links in answers use the address the client asked for (its Host header).
        val base = "${url.scheme}://" + (request.getHeader("Host") ?: "${url.host}:${url.port}")
        val candidates = listOfNotNull(path, VERSION_PREFIX.find(path)?.let { path.substring(it.value.length).ifEmpty { "/" } })
        for (candidate in candidates) {
            for (route in routes) {
                val params = route.match(method, candidate) ?: continue
                val call = Call(method, candidate, params, query, body, base)
                val reply = try {
                    route.handler(call)
                } catch (e: NotFound) {
                    error(404, e.message)
                } catch (e: BadRequest) {
                    error(400, e.message)
                } catch (e: Exception) {
                    error(500, e.toString())
                }
                return MockResponse().setResponseCode(reply.status).apply {
                    if (reply.status != 204) {
                        setHeader("Content-Type", reply.contentType)
                        if (reply.bytes != null) setBody(Buffer().write(reply.bytes)) else setBody(reply.body)
                    }
                }
            }
        }
        val reply = error(404, "no route for $method $path")
        return MockResponse().setResponseCode(404).setHeader("Content-Type", reply.contentType).setBody(reply.body)
    }

    /** A JSON:API error document. */
    private fun error(status: Int, detail: String?) = Reply.json(buildJsonObject {
        put("errors", buildJsonArray {
            add(buildJsonObject {
                put("status", status.toString())
                put("detail", detail ?: "")
            })
        })
    }, status)

    companion object {
        private val VERSION_PREFIX = Regex("^/api/v[0-9]+(\\.[0-9]+)?(?=/|$)")
    }
}
