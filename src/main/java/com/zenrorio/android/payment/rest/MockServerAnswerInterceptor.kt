/*
 * OkHttp interceptor that answers matching requests locally with a canned HTTP 200 JSON response
 * read from the app asset scratch_card.json. Every other request goes on down the chain as it is.
 * The asset is opened and read in full on each matching call, and a missing asset makes open throw
 * an IOException.
 */
package com.zenrorio.android.payment.rest

import android.content.Context
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

internal class MockServerAnswerInterceptor(val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path: String = request.url.encodedPath

        val response: Response = when {
            // This is a substring test on the encoded path, so a path such as
            // /mobile-api-web/tricolor/abonent/activation/ScratchCard is served from the asset and
            // never reaches the network.
            path.contains("/ScratchCard") -> {
                val jsonString =
                    context.assets.open("scratch_card.json").readBytes().toString(Charsets.UTF_8)
                buildResponse(
                    jsonString,
                    request
                )
            }
            else -> chain.proceed(request)
        }

        return response
    }

    private fun buildResponse(response: String, request: Request): Response {
        return Response.Builder()
            .code(200)
            .message(response)
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .body(
                response.toByteArray().toResponseBody(
                    "application/json".toMediaType()
                )
            )
            .addHeader("content-type", "application/json")
            .build()
    }
}
