/*
 * Builds a Retrofit instance for UrlConstant.MDS_URL that uses the MDS_INTERACTOR_CLIENT
 * OkHttpClient and only the converter factory registered as SerializationConverterFactory.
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

object MdsInteractorSerializationRetrofitDefinition: Function2<Scope, DefinitionParameters, Retrofit> {
    /**
     * Unlike the Moshi-based MDS definition, this one passes no scalars factory, so the
     * serialization factory is the only converter given to RetrofitBuilder.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit =
        RetrofitBuilder(
            UrlConstant.MDS_URL,
            scope.get<OkHttpClient>(named("MDS_INTERACTOR_CLIENT")),
            scope.get<Converter.Factory>(named("SerializationConverterFactory"))
        )
}
