/*
 * Builds a Retrofit instance for UrlConstant.MDS_URL on the VOD_CLIENT OkHttpClient with Moshi,
 * scalars and serialization converter factories.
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

object VodRetrofitDefinition : Function2<Scope, DefinitionParameters, Retrofit> {
    /**
     * Here the scalars factory comes before the serialization factory, the reverse of the
     * MDS_INTERACTOR_CLIENT definitions. RetrofitBuilder receives them in the order written, so
     * keep that in mind when editing.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit =
        RetrofitBuilder(
            UrlConstant.MDS_URL,
            scope.get<OkHttpClient>(named("VOD_CLIENT")),
            scope.get<Converter.Factory>(named("MoshiConverterFactory")),
            ScalarsConverterFactory.create(),
            scope.get<Converter.Factory>(named("SerializationConverterFactory")),
        )
}
