/*
 * Defines a Retrofit with base URL UrlConstant.LK_URL, the MDS_PAYMENT_CLIENT client and the
 * converter factory registered as SerializationConverterFactory.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.tools.helpers.util.UrlConstant
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import retrofit2.Retrofit

internal val MdsPaymentRetrofitDefinition: Definition<Retrofit> = {
    RetrofitBuilder(
        UrlConstant.LK_URL,
        get(named("MDS_PAYMENT_CLIENT")),
        get(named("SerializationConverterFactory"))
    )
}
