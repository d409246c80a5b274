/*
 * Builds a Retrofit instance for UrlConstant.MDS_URL_V2 from the MDS_INTERACTOR_CLIENT
 * OkHttpClient plus Moshi, serialization and scalars converter factories, passed in that order.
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

object MdsInteractorV2RetrofitDefinition: Function2<Scope, DefinitionParameters, Retrofit> {
    /**
     * The qualifier strings are looked up in the given Koin scope. If any of them is not
     * registered there, scope.get throws and no Retrofit is built.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit =
        RetrofitBuilder(
            UrlConstant.MDS_URL_V2,
            scope.get<OkHttpClient>(named("MDS_INTERACTOR_CLIENT")),
            scope.get<Converter.Factory>(named("MoshiConverterFactory")),
            scope.get<Converter.Factory>(named("SerializationConverterFactory")),
            ScalarsConverterFactory.create()
        )

}
