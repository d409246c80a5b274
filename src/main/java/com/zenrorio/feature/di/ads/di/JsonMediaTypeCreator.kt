/*
 * Parses the application/json string into an OkHttp MediaType on each call.
 */
package com.zenrorio.feature.di.ads.di

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

internal val JsonMediaTypeCreator: () -> MediaType = {
    "application/json".toMediaType()
}
