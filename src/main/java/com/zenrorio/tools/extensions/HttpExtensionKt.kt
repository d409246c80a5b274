/*
 * Turns a Retrofit response stream into a stream of bodies, failing with BillingException on
 * non-success codes.
 */
package com.zenrorio.tools.extensions

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper
import io.reactivex.Single
import retrofit2.Response
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED

fun <T> Single<Response<T>>.toErrorBillingChecker(): Single<T> {
    return this.map { response ->
        if (response.isSuccessful) {
            // RxJava map rejects null, so a null body surfaces as a NullPointerException error.
            return@map response.body()
        } else {
            // A 401 gets the auth error message; any other failure gets the default billing
            // message.
            when (response.code()) {
                HTTP_UNAUTHORIZED -> throw BillingException(ResourceHelper.getString(R.string.esb_auth_error))
                else -> throw BillingException()
            }
        }
    }
}
