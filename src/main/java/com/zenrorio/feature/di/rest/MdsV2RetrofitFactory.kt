/*
 * Koin factory that builds a Retrofit for UrlConstant.MDS_URL_V2 through provideMdsRetrofit, with
 * the SHORT_REQUEST_CLIENT client and the SerializationConverterFactory converter.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tools.helpers.util.UrlConstant
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Converter
import retrofit2.Retrofit

internal object MdsV2RetrofitFactory : Function2<Scope, ParametersHolder, Retrofit> {
    /**
     * The explicit type argument lets arrayOf infer Array<Converter.Factory>, and the spread
     * passes that one factory as the only vararg converter.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit =
        provideMdsRetrofit(
            UrlConstant.MDS_URL_V2,
            scope.get(named("SHORT_REQUEST_CLIENT")),
            *arrayOf(scope.get<Converter.Factory>(named("SerializationConverterFactory")))
        )
}
