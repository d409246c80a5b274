/*
 * Supplies OkHttp's application/json media type, parsed from a constant string, with no charset
 * parameter.
 */
package com.zenrorio.feature.di.ads.di

import kotlin.jvm.functions.Function0
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

public object JsonMediaTypeDefinition : Function0<MediaType> {
    override fun invoke(): MediaType = "application/json".toMediaType()
}
