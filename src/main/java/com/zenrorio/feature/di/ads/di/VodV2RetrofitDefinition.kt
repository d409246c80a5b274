/*
 * Builds a Retrofit instance for UrlConstant.MDS_URL_V2 on the VOD_CLIENT OkHttpClient, with
 * Moshi, scalars and serialization converter factories.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.tools.helpers.util.UrlConstant
import kotlin.jvm.functions.Function2
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

object VodV2RetrofitDefinition : Function2<Scope, DefinitionParameters, Retrofit>{
    /**
     * The three factories reach RetrofitBuilder in the order written, with scalars ahead of
     * serialization. The client and the two named factories come from the Koin scope, and
     * scope.get throws if one is missing.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit =
        RetrofitBuilder(
            UrlConstant.MDS_URL_V2,
            scope.get<OkHttpClient>(named("VOD_CLIENT")),
            scope.get<Converter.Factory>(named("MoshiConverterFactory")),
            ScalarsConverterFactory.create(),
            scope.get<Converter.Factory>(named("SerializationConverterFactory")),
        )
}
