/*
 * Builds the Retrofit instance for UrlConstant.LK_URL, pairing the REGISTRATION_CLIENT
 * OkHttpClient with the serialization converter factory as its only converter.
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

object RegistrationRetrofitDefinition : Function2<Scope, DefinitionParameters, Retrofit>{
    /**
     * The client comes from the REGISTRATION_CLIENT qualifier, not from MDS_INTERACTOR_CLIENT, and
     * scope.get throws if it is not registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit =
        RetrofitBuilder(
            UrlConstant.LK_URL,
            scope.get<OkHttpClient>(named("REGISTRATION_CLIENT")),
            scope.get<Converter.Factory>(named("SerializationConverterFactory"))
        )
}
