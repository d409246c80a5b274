/*
 * Builds a Moshi instance from a JSON:API resource adapter factory plus reflective Kotlin class
 * adapters.
 */
package com.zenrorio.feature.di.ads.di

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import moe.banana.jsonapi2.ResourceAdapterFactory

/**
 * Order matters: Moshi tries earlier factories first, which leaves the reflective Kotlin adapter
 * as the fallback.
 */
internal val MoshiCreator: (ResourceAdapterFactory) -> Moshi = { resourceAdapterFactory ->
    Moshi.Builder()
        .add(resourceAdapterFactory)
        .add(KotlinJsonAdapterFactory())
        .build()
}
