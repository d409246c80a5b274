/*
 * Wraps a kotlinx.serialization Json instance as a Retrofit converter factory that encodes and
 * decodes bodies using the given media type.
 */
package com.zenrorio.feature.di.ads.di

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import retrofit2.Converter

internal val JsonConverterFactoryCreator: (Json, MediaType) -> Converter.Factory = { json, mediaType ->
    json.asConverterFactory(mediaType)
}
