/*
 * Builds a Retrofit instance for UrlConstant.MDS_URL from the MDS_INTERACTOR_CLIENT OkHttpClient,
 * a Moshi converter factory and a scalars converter factory.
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

object MdsInteractorRetrofitDefinition : Function2<Scope, DefinitionParameters, Retrofit> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit =
        RetrofitBuilder(
            UrlConstant.MDS_URL,
            scope.get<OkHttpClient>(named("MDS_INTERACTOR_CLIENT")),
            scope.get<Converter.Factory>(named("MoshiConverterFactory")),
            ScalarsConverterFactory.create()
        )

}
