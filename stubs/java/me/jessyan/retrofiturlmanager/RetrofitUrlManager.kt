// Stand-in for the outside library me.jessyan.retrofiturlmanager (RetrofitUrlManager), which is not
// served here; it holds only the members the project calls.
package me.jessyan.retrofiturlmanager

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.ConcurrentHashMap

/**
 * Changes the host of requests at run time. A request that carries the header
 * `Domain-Name: <name>` is sent to the base url registered for that name with [putDomain]; the
 * header itself is removed before the request goes out. Requests with an unknown name keep their
 * url.
 */
class RetrofitUrlManager private constructor() {

    private val domains = ConcurrentHashMap<String, HttpUrl>()

    private val interceptor = Interceptor { chain -> chain.proceed(processRequest(chain.request())) }

    /** Registers (or replaces) the base url used for requests marked with [domainName]. */
    fun putDomain(domainName: String, domainUrl: String) {
        domains[domainName] = domainUrl.toHttpUrl()
    }

    /** Adds the url-changing interceptor to [builder] and returns it. */
    fun with(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder.addInterceptor(interceptor)

    private fun processRequest(request: Request): Request {
        val domainName = request.header(DOMAIN_NAME_HEADER) ?: return request
        val newBuilder = request.newBuilder().removeHeader(DOMAIN_NAME_HEADER)
        domains[domainName]?.let { base ->
            newBuilder.url(
                request.url.newBuilder()
                    .scheme(base.scheme)
                    .host(base.host)
                    .port(base.port)
                    .build()
            )
        }
        return newBuilder.build()
    }

    companion object {
        const val DOMAIN_NAME_HEADER = "Domain-Name"

        private val INSTANCE = RetrofitUrlManager()

        @JvmStatic
        fun getInstance(): RetrofitUrlManager = INSTANCE
    }
}
