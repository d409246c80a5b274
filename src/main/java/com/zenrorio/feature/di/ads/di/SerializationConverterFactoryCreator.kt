/*
 * Adapts a kotlinx Json instance into a Retrofit converter factory, and mediaType sets the
 * Content-Type of serialized request bodies.
 */
package com.zenrorio.feature.di.ads.di

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import retrofit2.Converter

internal val SerializationConverterFactoryCreator: (Json, MediaType) -> Converter.Factory = { json, mediaType ->
    json.asConverterFactory(mediaType)
}
