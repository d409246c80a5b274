/*
 * Retrofit ping of the personal office endpoint. It returns the raw Response so callers can read
 * its status code.
 */
package com.zenrorio.feature.settings.api

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET

interface PersonalOfficeApiRx {

    @GET("mobile-api-web/tricolor/abonent/ping")
    fun pingPersonalOffice(): Observable<Response<ResponseBody>>

}
