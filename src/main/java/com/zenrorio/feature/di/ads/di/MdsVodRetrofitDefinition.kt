/*
 * Defines a Retrofit on UrlConstant.MDS_URL_BASE that differs from the payment definition in its
 * base URL and its VOD_CLIENT client.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.tools.helpers.util.UrlConstant
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import retrofit2.Retrofit

internal val MdsVodRetrofitDefinition: Definition<Retrofit> = {
    RetrofitBuilder(
        UrlConstant.MDS_URL_BASE,
        get(named("VOD_CLIENT")),
        get(named("SerializationConverterFactory"))
    )
}
