/*
 * Builds the app's HTTP stack as Koin definitions. Shared JSON tools (a media type, a JSON:API
 * resource adapter factory, Moshi and two Retrofit converter factories) feed several OkHttpClients
 * that differ in interceptors, cache and timeouts. Each Retrofit instance combines one client, one
 * Endpoint base URL and one or two converters, and API service interfaces are created from those
 * instances. Koin resolves every get() when a definition is first requested, so the order of
 * definitions in the block does not matter. A second, private module holds provider-object
 * definitions and is exposed through getMdsModule, and the qualifier constants at the end match
 * the string literals used here.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.config.api.ConfigApi
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.api.MoreInfoApiService
import com.zenrorio.feature.rest.interceptors.mock.MockServerAnswerInterceptor
import com.zenrorio.feature.showcase.api.ShowcaseApiService
import com.zenrorio.feature.statistic.api.StatisticApiService
import com.zenrorio.feature.tvguide.api.TvApiService
import com.zenrorio.feature.vod.api.VodApiService
import com.zenrorio.feature.vod.api.VodApiServiceV2
import com.zenrorio.reg.rest.RegistrationApi
import com.zenrorio.search.api.SearchApiService
import com.zenrorio.util.httpclient.CheckConnectionGateWay
import com.zenrorio.util.httpclient.CheckConnectionInterceptor
import com.zenrorio.util.httpclient.ConnectionUpdateGateWay
import com.zenrorio.util.httpclient.mapper.ErrorMapper
import com.zenrorio.util.statistic.HeadersInterceptor
import com.zenrorio.util.statistic.StatisticsRequestErrorInterceptor
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import moe.banana.jsonapi2.ResourceAdapterFactory
import okhttp3.Cache
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import org.koin.core.module.Module

@Suppress("LongMethod")
val mdsModule = module {
    // Registered without a qualifier, so any unqualified request for this media type anywhere in
    // the graph receives this one instance.
    single {
        "application/json; charset = utf-8".toMediaTypeOrNull()
    }
    // Only the classes added to the builder are known to the JSON:API adapter factory as resource
    // types.
    single {
        ResourceAdapterFactory.builder()
            .add(Results::class.java)
            .add(AgreementCategory::class.java)
            .build()
    }
    // Moshi consults factories in the order they are added and uses the first one that returns an
    // adapter, so the JSON:API factory is asked before the reflection-based Kotlin factory; Date
    // fields use RFC 3339 strings.
    single {
        Moshi.Builder()
            .add(get<ResourceAdapterFactory>())
            .add(KotlinJsonAdapterFactory())
            .add(SerializeNulls.JSON_ADAPTER_FACTORY)
            .add(SkipNullables.JSON_ADAPTER_FACTORY)
            .add(Date::class.java, Rfc3339DateJsonAdapter())
            .build()
    }
    // Uses the default kotlinx Json instance, which by default fails on unknown keys; the non-null
    // assertion throws when this definition is created if the media type string cannot be parsed.
    single(named("SerializationConverterFactory")) {
        Json.asConverterFactory(contentType = "application/json".toMediaTypeOrNull()!!)
    }
    // Wraps the unqualified Moshi singleton above, so both share the same adapter factories.
    single(named("MoshiConverterFactory")) {
        MoshiConverterFactory.create(get())
    }
    // 25 * 1024 * 1024 = 26,214,400 bytes, which fits in Int before being widened to Long; it is
    // computed once, when the module block runs.
    val sizeInMb = (25 * 1024 * 1024).toLong()
    // Disk cache in a "cache" subfolder of the app cache directory; OkHttp evicts entries once
    // this size is exceeded. Only MDS_INTERACTOR_CLIENT attaches it.
    single {
        Cache(File(androidContext().cacheDir, "cache"), sizeInMb)
    }
    single {
        HeadersInterceptor(get())
    }
    single {
        StatisticsRequestErrorInterceptor(get())
    }
    // Application interceptors wrap each other in the order added (headers, then statistics, then
    // connection check). The logging network interceptor sees only requests that actually go to
    // the network, so responses served from the cache are not logged.
    single(named("MDS_INTERACTOR_CLIENT")) {
        OkHttpClient.Builder()
            .cache(get())
            .addNetworkInterceptor(get<HttpLoggingInterceptor>())
            .addInterceptor(get<HeadersInterceptor>())
            .addInterceptor(get<StatisticsRequestErrorInterceptor>())
            .addInterceptor(get<CheckConnectionInterceptor>())
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .build()
    }
    // Same interceptor chain and 30-second timeouts as the interactor client, but with no cache.
    single(named("REGISTRATION_CLIENT")) {
        OkHttpClient.Builder()
            .addNetworkInterceptor(get<HttpLoggingInterceptor>())
            .addInterceptor(get<HeadersInterceptor>())
            .addInterceptor(get<StatisticsRequestErrorInterceptor>())
            .addInterceptor(get<CheckConnectionInterceptor>())
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .build()
    }
    single {
        MockServerAnswerInterceptor()
    }
    // Leaves out HeadersInterceptor, so requests through this client do not pass through it.
    single(named("VOD_CLIENT")) {
        OkHttpClient.Builder()
            .addNetworkInterceptor(get<HttpLoggingInterceptor>())
            .addInterceptor(get<StatisticsRequestErrorInterceptor>())
            .addInterceptor(get<CheckConnectionInterceptor>())
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .build()
    }
    // No timeouts are set, so OkHttp's defaults of 10 seconds for connect, read and write apply.
    single(named("PO_PING_CLIENT")) {
        OkHttpClient.Builder()
            .addNetworkInterceptor(get<HttpLoggingInterceptor>())
            .addInterceptor(get<CheckConnectionInterceptor>())
            .build()
    }
    // Statistics and connection-check interceptors only, with no headers interceptor, no cache and
    // OkHttp's default timeouts.
    single(named("MDS_PAYMENT_CLIENT")) {
        OkHttpClient.Builder()
            .addNetworkInterceptor(get<HttpLoggingInterceptor>())
            .addInterceptor(get<StatisticsRequestErrorInterceptor>())
            .addInterceptor(get<CheckConnectionInterceptor>())
            .build()
    }
    single {
        OttSignalStatusHelper(rxSchedulers = get())
    }
    // One shared instance, injected into both CheckConnectionInterceptor and
    // CheckConnectionGateWay, so both work on the same object.
    single {
        ConnectionUpdateGateWay()
    }
    single {
        ErrorMapper()
    }
    // Registered as a factory, so each client that asks for it gets its own interceptor, while its
    // dependencies are shared singletons.
    factory {
        CheckConnectionInterceptor(
            errorMapper = get(),
            statisticsLoggerWrapper = get(),
            connectionUpdateGateWay = get(),
            moshi = get(),
            checkConnectionGateWay = get(),
            defaultErrorMessage = get(named("DEFAULT_ERROR_MESSAGE"))
        )
    }
    // Reads the string resource on every request for it, but each interceptor keeps the value it
    // received when it was created.
    factory(named("DEFAULT_ERROR_MESSAGE")) {
        androidContext().getString(commonR.string.common_http_client_server_error)
    }
    // isRegistrationType is fixed to true for this single instance, which every
    // CheckConnectionInterceptor shares.
    single {
        CheckConnectionGateWay(
            connectionUpdateGateWay = get(),
            connection = get(),
            networkChecker = get(),
            isRegistrationType = true
        )
    }
    // Unqualified Retrofit, configured like MDS_RETROFIT but a separate instance. Retrofit's
    // builder throws if the base URL does not end with a slash, and that applies to every Endpoint
    // URL used below.
    single {
        Retrofit.Builder()
            .client(get(named("MDS_INTERACTOR_CLIENT")))
            .baseUrl(get<Endpoint>().mdsUrl)
            .addConverterFactory(get<Converter.Factory>(named("MoshiConverterFactory")))
            .build()
    }
    // Retrofit offers each type to converter factories in the order they were added, so kotlinx
    // serialization is asked first and Moshi only gets types the first factory declines.
    single(named("MDS_OLD_RETROFIT")) {
        Retrofit.Builder()
            .client(get(named("MDS_INTERACTOR_CLIENT")))
            .baseUrl(get<Endpoint>().mdsUrl)
            .addConverterFactory(get<Converter.Factory>(named("SerializationConverterFactory")))
            .addConverterFactory(get<Converter.Factory>(named("MoshiConverterFactory")))
            .build()
    }
    single(named("MDS_RETROFIT")) {
        Retrofit.Builder()
            .client(get(named("MDS_INTERACTOR_CLIENT")))
            .baseUrl(get<Endpoint>().mdsUrl)
            .addConverterFactory(get<Converter.Factory>(named("MoshiConverterFactory")))
            .build()
    }
    // kotlinx serialization only; types that only Moshi can handle have no converter here.
    single(named("MDS_NEW_RETROFIT")) {
        Retrofit.Builder()
            .client(get(named("MDS_INTERACTOR_CLIENT")))
            .baseUrl(get<Endpoint>().mdsUrl)
            .addConverterFactory(get<Converter.Factory>(named("SerializationConverterFactory")))
            .build()
    }
    // The only Retrofit on REGISTRATION_CLIENT and on the registration base URL.
    single(named("REGISTRATION_RETROFIT")) {
        Retrofit.Builder()
            .client(get(named("REGISTRATION_CLIENT")))
            .baseUrl(get<Endpoint>().registrationUrl)
            .addConverterFactory(get<Converter.Factory>(named("MoshiConverterFactory")))
            .build()
    }
    // VOD client and base URL with Moshi, the counterpart of VOD_RETROFIT, which uses kotlinx
    // serialization.
    single(named("OLD_VOD_RETROFIT")) {
        Retrofit.Builder()
            .client(get(named("VOD_CLIENT")))
            .baseUrl(get<Endpoint>().vodUrl)
            .addConverterFactory(get<Converter.Factory>(named("MoshiConverterFactory")))
            .build()
    }
    single(named("VOD_RETROFIT")) {
        Retrofit.Builder()
            .client(get(named("VOD_CLIENT")))
            .baseUrl(get<Endpoint>().vodUrl)
            .addConverterFactory(get<Converter.Factory>(named("SerializationConverterFactory")))
            .build()
    }
    // Shares VOD_CLIENT, but points at the separate watch base URL.
    single(named("WATCH")) {
        Retrofit.Builder()
            .client(get(named("VOD_CLIENT")))
            .baseUrl(get<Endpoint>().watchUrl)
            .addConverterFactory(get<Converter.Factory>(named("SerializationConverterFactory")))
            .build()
    }
    // The only Retrofit on MDS_PAYMENT_CLIENT, so payment calls get no headers interceptor and no
    // cache.
    single(named("MDS_PAYMENT_RETROFIT")) {
        Retrofit.Builder()
            .client(get(named("MDS_PAYMENT_CLIENT")))
            .baseUrl(get<Endpoint>().mdsPaymentUrl)
            .addConverterFactory(get<Converter.Factory>(named("SerializationConverterFactory")))
            .build()
    }
    single {
        get<Retrofit>(named("MDS_NEW_RETROFIT")).create(MoreInfoApiService::class.java)
    }
    // These services share MDS_OLD_RETROFIT, and with it the cached interactor client and the
    // kotlinx-then-Moshi converter order.
    single {
        get<Retrofit>(named("MDS_OLD_RETROFIT")).create(StatisticApiService::class.java)
    }
    single {
        get<Retrofit>(named("MDS_OLD_RETROFIT")).create(SearchApiService::class.java)
    }
    single {
        get<Retrofit>(named("MDS_OLD_RETROFIT")).create(TvApiService::class.java)
    }
    single {
        get<Retrofit>(named("MDS_OLD_RETROFIT")).create(ShowcaseApiService::class.java)
    }
    single {
        get<Retrofit>(named("MDS_OLD_RETROFIT")).create(VodApiService::class.java)
    }
    // Built from OLD_VOD_RETROFIT, so it goes through the VOD client with Moshi only.
    single {
        get<Retrofit>(named("OLD_VOD_RETROFIT")).create(VodApiServiceV2::class.java)
    }
    single { get<Retrofit>(named("MDS_NEW_RETROFIT")).create(ConfigApi::class.java) }
    single {
        get<Retrofit>(named("REGISTRATION_RETROFIT")).create(
            RegistrationApi::class.java
        )
    }
}

// The provider-object form of the shared MDS definitions (was MdsModule.2.kt); mdsModule above
// holds the full set under the same name, so this one is kept as mdsProvidersModule.
fun getMdsModule(): Module = mdsProvidersModule

/**
 * Private, reachable only through getMdsModule. Each definition is a provider object passed where
 * a lambda would usually go.
 */
private val mdsProvidersModule = module {

    single(definition = JsonMediaTypeProvider)
    single(definition = ResourceAdapterFactoryProvider)
    single(definition = MoshiProvider)
    single(named(SERIALIZATION_CONVERTER_FACTORY), definition = JsonConverterFactoryProvider)
    single(named(MOSHI_CONVERTER_FACTORY), definition = JsonApiConverterFactoryProvider)

    // Registered as a factory here, so each request builds a new interceptor, unlike the single in
    // mdsModule.
    factory(definition = HeadersInterceptorProvider)

    // Koin matches on type and qualifier together, so this UnexpectedErrorMessageProvider does not
    // satisfy a request for a String under the same qualifier.
    single(named(DEFAULT_ERROR_MESSAGE)) { UnexpectedErrorMessageProvider(androidContext()) }
}

/**
 * Each value equals the literal used in mdsModule, so named(constant) resolves the same definition
 * as named("literal"). WATCH_RETROFIT holds "WATCH", the qualifier of the watch Retrofit.
 */
private const val MOSHI_CONVERTER_FACTORY: String = "MoshiConverterFactory"
const val MDS_RETROFIT: String = "MDS_RETROFIT"
const val MDS_NEW_RETROFIT: String = "MDS_NEW_RETROFIT"
private const val MDS_OLD_RETROFIT: String = "MDS_OLD_RETROFIT"
const val OLD_VOD_RETROFIT: String = "OLD_VOD_RETROFIT"
const val REGISTRATION_RETROFIT: String = "REGISTRATION_RETROFIT"
const val VOD_RETROFIT: String = "VOD_RETROFIT"
const val WATCH_RETROFIT: String = "WATCH"
const val DEFAULT_ERROR_MESSAGE: String = "DEFAULT_ERROR_MESSAGE"
private const val PO_PING_CLIENT: String = "PO_PING_CLIENT"
private const val MDS_INTERACTOR_CLIENT: String = "MDS_INTERACTOR_CLIENT"
private const val REGISTRATION_CLIENT: String = "REGISTRATION_CLIENT"
private const val VOD_CLIENT: String = "VOD_CLIENT"
private const val SERIALIZATION_CONVERTER_FACTORY: String = "SerializationConverterFactory"
