/*
 * Passes every request on to the rest of the chain unchanged, while holding an asset-reading
 * context and a list of mock answers. The private helpers cover the mock path: one loads an
 * answer's JSON text from the app assets, the other wraps text and a status code into an OkHttp
 * response.
 */
package com.zenrorio.feature.rest.interceptors.mock

import android.content.Context
import com.zenrorio.feature.rest.interceptors.mock.model.MockServerAnswer
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import java.util.concurrent.CancellationException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

internal class MockServerAnswerInterceptor(
    val context: Context,
    val list: List<MockServerAnswer>,
) : Interceptor {

    /**
     * Returns whatever the chain produces for the original request, untouched.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }

    /**
     * Yields null when the answer has no file name or when opening or reading the asset throws.
     */
    private fun getJsonString(answer: MockServerAnswer): String? {
        val result: CoroutineResult<String?> = try {
            CoroutineResult.Success(
                answer.jsonFileName?.let {
                    context.assets.open(it).readBytes().toString(charset = Charsets.UTF_8)
                }
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than turned into a Failure, so cancelling the caller
            // is not swallowed as a missing file.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrNull()
    }

    /**
     * The text doubles as the status message (empty when null); a JSON body is attached only for
     * non-null text, but the content-type header is always added.
     */
    private fun buildResponse(response: String?, request: Request, code: Int): Response =
        Response.Builder()
            .code(code)
            .message(response.orEmpty())
            .apply {
                if (response != null) {
                    body(
                        response.toByteArray().toResponseBody("application/json".toMediaType())
                    )
                }
            }
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .addHeader("content-type", "application/json")
            .build()
}
