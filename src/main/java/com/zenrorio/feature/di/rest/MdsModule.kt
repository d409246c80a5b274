/*
 * Wires the app's HTTP stack into Koin: OkHttp clients, Retrofit instances and API interfaces,
 * each registered under a string qualifier. Data flows in layers. JSON setup (Moshi with JSON:API
 * resource adapters, and kotlinx Json) becomes converter factories. Interceptors and a shared
 * cache are composed into named OkHttpClients. Each Retrofit pairs a base-URL property with one
 * client and one converter, and the API interfaces are created from those Retrofits. All bindings
 * resolve lazily on first lookup, so base-URL properties and the Android context must already be
 * in Koin by then.
 */
package com.zenrorio.feature.di.rest

import android.content.Context
import android.net.ConnectivityManager
import com.zenrorio.R
import com.zenrorio.feature.config.model.DTOSmokingConfiguration
import com.zenrorio.feature.moreinfo.model.DTOCountry
import com.zenrorio.feature.moreinfo.model.DTOGenres
import com.zenrorio.feature.moreinfo.model.DTOPerson
import com.zenrorio.feature.moreinfo.model.DTORating
import com.zenrorio.feature.moreinfo.model.DTOShow
import com.zenrorio.feature.moreinfo.model.DTOStaff
import com.zenrorio.feature.showcase.model.DTOFeedType
import com.zenrorio.feature.showcase.model.DTOFeeds
import com.zenrorio.feature.showcase.model.DTOPromotion
import com.zenrorio.feature.showcase.model.DTORecomendation
import com.zenrorio.feature.tvguide.model.DTOChannel
import com.zenrorio.feature.tvguide.model.DTOEpgEvent
import com.zenrorio.feature.vod.model.DTOVodGenres
import com.zenrorio.feature.vod.model.DTOVodMetaData
import org.koin.android.ext.koin.androidContext
import com.zenrorio.feature.config.api.ConfigApi
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.api.MoreInfoApiService
import com.zenrorio.feature.rest.ConnectionManager
import com.zenrorio.feature.rest.ConnectionManagerImpl
import com.zenrorio.feature.rest.interceptors.CheckResponseErrorInterceptor
import com.zenrorio.feature.rest.interceptors.ConnectionAvailabilityInterceptor
import com.zenrorio.feature.rest.interceptors.MdsTimeoutInterceptor
import com.zenrorio.feature.rest.interceptors.VodHeadersInterceptor
import com.zenrorio.feature.rest.interceptors.mock.MockServerAnswerInterceptor
import com.zenrorio.feature.showcase.api.ShowcaseApiService
import com.zenrorio.feature.statistic.api.StatisticApiService
import com.zenrorio.feature.tvguide.api.TvApiService
import com.zenrorio.feature.vod.api.VodApiService
import com.zenrorio.feature.vod.api.VodApiServiceV2
import com.zenrorio.persons.api.PersonsApiV1
import com.zenrorio.reg.rest.RegistrationApi
import com.zenrorio.search.api.SearchApiService
import com.zenrorio.tv.channels.api.ChannelsApiService
import com.zenrorio.tv.channels.favorites.api.FavoriteChannelsApi
import com.zenrorio.util.httpclient.CheckConnectionGateWay
import com.zenrorio.util.httpclient.CheckConnectionInterceptor
import com.zenrorio.util.httpclient.ConnectionUpdateGateWay
import com.zenrorio.util.httpclient.mapper.ErrorMapper
import com.zenrorio.util.statistic.HeadersInterceptor
import com.zenrorio.util.statistic.StatisticsRequestErrorInterceptor
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.serialization.json.Json
import moe.banana.jsonapi2.Resource
import moe.banana.jsonapi2.ResourceAdapterFactory
import okhttp3.Cache
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

private const val SHORT_REQUEST_TIMEOUT = 3L

/**
 * These names are Koin qualifiers, but the module body passes the same strings to named() as
 * literals, so changing a value here without changing the matching literal splits the lookup.
 */
private const val MDS_OLD_RETROFIT = "MDS_OLD_RETROFIT"
private const val MDS_V2_1_RETROFIT = "MDS_V2_1_RETROFIT"
/**
 * The value differs in style from the name; the definition registered at named("vod_v3_retrofit")
 * depends on this exact string.
 */
const val MDS_V3_RETROFIT = "vod_v3_retrofit"
const val MDS_NEW_RETROFIT = "MDS_NEW_RETROFIT"
const val MDS_RETROFIT = "MDS_RETROFIT"
const val OLD_VOD_RETROFIT = "OLD_VOD_RETROFIT"
const val VOD_RETROFIT = "VOD_RETROFIT"
const val UNVERSIONNED_RETROFIT = "UNVERSIONNED_RETROFIT"
const val MDS_ERROR_CATCHING_RETROFIT = "MDS_ERROR_CATCHING_RETROFIT"
const val REGISTRATION_RETROFIT = "REGISTRATION_RETROFIT"
private const val MDS_CLIENT = "MDS_CLIENT"
private const val VOD_CLIENT = "VOD_CLIENT"
private const val VOD_CLIENT_WITHOUT_CACHING = "VOD_CLIENT_WITHOUT_CACHING"
private const val MOSHI_CONVERTER_FACTORY = "MoshiConverterFactory"
private const val SERIALIZATION_CONVERTER_FACTORY = "SerializationConverterFactory"
private const val SHORT_REQUEST_CLIENT = "SHORT_REQUEST_CLIENT"
private const val PO_PING_CLIENT = "PO_PING_CLIENT"
private const val MDS_INTERACTOR_CLIENT = "MDS_INTERACTOR_CLIENT"
private const val REGISTRATION_CLIENT = "REGISTRATION_CLIENT"
private const val SHORT_REQUEST_RETROFIT = "SHORT_REQUEST_RETROFIT"
const val DEFAULT_ERROR_MESSAGE = "DEFAULT_ERROR_MESSAGE"

/**
 * Registers each class with the JSON:API builder in list order; an empty list yields a factory
 * that knows no resource types.
 */
internal fun provideJsonApiAdapterFactory(classes: ArrayList<Class<out Resource>>): ResourceAdapterFactory {
    return ResourceAdapterFactory.builder().also {
        classes.forEach { clazz -> it.add(clazz) }
    }.build()
}

/**
 * Moshi tries factories in the order added, so the resource factory gets first claim on JSON:API
 * types and the reflective Kotlin factory handles everything else.
 */
internal fun provideMoshi(factory: ResourceAdapterFactory): Moshi {
    return Moshi.Builder()
        .add(factory)
        .add(KotlinJsonAdapterFactory())
        .build()
}

/**
 * Retrofit asks converter factories in the order added, so the supplied JSON converters get first
 * refusal and the scalars factory only serves types they decline. Retrofit rejects a base URL
 * whose path doesn't end in a slash.
 */
internal fun provideMdsRetrofit(baseUrl: String, client: OkHttpClient, vararg converters: Converter.Factory): Retrofit {
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .also {
            for (converter in converters) it.addConverterFactory(converter)
        }
        .addConverterFactory(ScalarsConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}

/**
 * The media type the kotlinx serialization converter stamps on request bodies it writes.
 */
internal fun provideMediaType() = "application/json".toMediaType()

/**
 * Adapts the given Json instance into a Retrofit converter that encodes and decodes bodies with
 * it.
 */
internal fun provideJsonConverterFactory(json: Json, mediaType: MediaType): Converter.Factory {
    return json.asConverterFactory(mediaType)
}

/**
 * retrofit.create returns a dynamic proxy whose methods become HTTP calls on that Retrofit's base
 * URL, client and converters; the functions below repeat this for other interfaces.
 */
internal fun provideOldApiService(retrofit: Retrofit): MoreInfoApiService {
    return retrofit.create(MoreInfoApiService::class.java)
}

internal fun provideStatisticApiService(retrofit: Retrofit): StatisticApiService {
    return retrofit.create(StatisticApiService::class.java)
}

internal fun provideSearchApiService(retrofit: Retrofit): SearchApiService {
    return retrofit.create(SearchApiService::class.java)
}

internal fun provideApiService(retrofit: Retrofit): TvApiService {
    return retrofit.create(TvApiService::class.java)
}

internal fun provideApiV2Service(retrofit: Retrofit): ShowcaseApiService {
    return retrofit.create(ShowcaseApiService::class.java)
}

internal fun provideConfigService(retrofit: Retrofit): ConfigApi {
    return retrofit.create(ConfigApi::class.java)
}

internal fun provideRegistrationService(retrofit: Retrofit): RegistrationApi {
    return retrofit.create(RegistrationApi::class.java)
}

internal fun provideVodService(retrofit: Retrofit): VodApiService {
    return retrofit.create(VodApiService::class.java)
}

internal fun provideV2VodService(retrofit: Retrofit): VodApiServiceV2 {
    return retrofit.create(VodApiServiceV2::class.java)
}

internal fun provideChannelsApiService(retrofit: Retrofit): ChannelsApiService {
    return retrofit.create(ChannelsApiService::class.java)
}

/**
 * Read from resources at the current configuration, so the text follows the locale active when the
 * value is resolved.
 */
internal fun provideDefaultErrorMessage(context: Context): String {
    return context.getString(R.string.unexpected_error)
}

internal fun providePersonsApi(retrofit: Retrofit): PersonsApiV1 {
    return retrofit.create(PersonsApiV1::class.java)
}

internal fun provideFavoriteChannelsApi(retrofit: Retrofit): FavoriteChannelsApi {
    return retrofit.create(FavoriteChannelsApi::class.java)
}

/**
 * The system service is fetched once and shared through the ConnectivityManager single below.
 */
internal fun provideConnectivityManager(context: Context) : ConnectivityManager {
    return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}

/**
 * Bindings declared with single are built once, on first request, and then shared; factory
 * bindings build a fresh instance on every lookup.
 */
val mdsModule = module {
    single<MediaType> { provideMediaType() }

    single<ResourceAdapterFactory> {
        provideJsonApiAdapterFactory(
            arrayListOf(
                DTOChannel::class.java, DTOEpgEvent::class.java, DTOGenres::class.java, DTOShow::class.java,
                DTOStaff::class.java, DTOPerson::class.java, DTOCountry::class.java, DTOFeeds::class.java,
                DTOFeedType::class.java, DTOPromotion::class.java, DTORecomendation::class.java,
                DTOVodGenres::class.java, DTOSmokingConfiguration::class.java, DTOVodMetaData::class.java,
                DTORating::class.java
            )
        )
    }

    // With ignoreUnknownKeys, extra fields in server responses are skipped instead of failing
    // decoding.
    single<Json> { Json { ignoreUnknownKeys = true } }

    single<Moshi>(definition = MoshiFactory)

    single<Converter.Factory>(named("SerializationConverterFactory"), definition = MdsSerializationConverterFactoryFactory)

    single<Converter.Factory>(named("MoshiConverterFactory")) { MoshiConverterFactory.create(get<Moshi>()) }

    // 25 MB http cache
    val cacheSize = 25L * 1024L * 1024L
    // The computed size is 25 × 1024 × 1024 = 26,214,400 bytes.
    single<Cache>(definition = MdsCacheFactory(cacheSize))

    single<VodHeadersInterceptor>(definition = MdsVodHeadersInterceptorDefinition)

    single<HeadersInterceptor>(definition = MdsStatisticsInterceptorDefinition)

    single<StatisticsRequestErrorInterceptor>(definition = MdsStatisticsRequestErrorInterceptorDefinition)

    // Has no cache and no connection check. Headers are added before the response-error
    // interceptor runs, so that interceptor sees the finished request.
    single<OkHttpClient>(named("MDS_INTERACTOR_CLIENT")) {
        OkHttpClient.Builder()
            .addInterceptor(get<HeadersInterceptor>())
            .addInterceptor(get<CheckResponseErrorInterceptor>())
            .build()
    }

    // Application interceptors run in the order added and before OkHttp consults the cache. The
    // connection check therefore sees every request first, cached or not, followed by headers and
    // then the timeout interceptor.
    single<OkHttpClient>(named("MDS_CLIENT")) {
        OkHttpClient.Builder()
            .cache(get())
            .addInterceptor(get<CheckConnectionInterceptor>())
            .addInterceptor(get<HeadersInterceptor>())
            .addInterceptor(get<MdsTimeoutInterceptor>())
            .build()
    }

    // Carries headers only, with no cache and no error mapping, so error responses reach the
    // registration API's callers unchanged.
    single<OkHttpClient>(named("REGISTRATION_CLIENT")) {
        OkHttpClient.Builder()
            .addInterceptor(get<HeadersInterceptor>())
            .build()
    }

    single<ConnectionAvailabilityInterceptor> { ConnectionAvailabilityInterceptor(get()) }

    // The first argument is resolved by type. The second is the default message, which is a
    // factory binding, but this interceptor is a single, so it keeps the string read when it was
    // first created.
    single<CheckResponseErrorInterceptor> { CheckResponseErrorInterceptor(get(), get(named(DEFAULT_ERROR_MESSAGE))) }

    single<MdsTimeoutInterceptor> { MdsTimeoutInterceptor() }

    single<ConnectivityManager> { provideConnectivityManager(get()) }

    // Wraps the shared ConnectivityManager, so every consumer queries the same system service.
    single<ConnectionManager> { ConnectionManagerImpl(get<ConnectivityManager>()) }

    single<MockServerAnswerInterceptor> { MockServerAnswerInterceptor(androidContext(), emptyList()) }

    single<OkHttpClient>(named("VOD_CLIENT"), definition = MdsVodOkHttpClient)

    // No cache is set, so responses from this client are never stored; only the vod_v3_retrofit
    // instance uses it.
    single<OkHttpClient>(named("VOD_CLIENT_WITHOUT_CACHING")) {
        OkHttpClient.Builder()
            .addInterceptor(get<VodHeadersInterceptor>())
            .build()
    }

    single<OkHttpClient>(named("PO_PING_CLIENT"), definition = MdsHttpClient)

    // Has the same interceptor chain as MDS_INTERACTOR_CLIENT but is a separate instance. No
    // constant names this qualifier, so consumers must use the literal.
    single<OkHttpClient>(named("MDS_PAYMENT_CLIENT")) {
        OkHttpClient.Builder()
            .addInterceptor(get<HeadersInterceptor>())
            .addInterceptor(get<CheckResponseErrorInterceptor>())
            .build()
    }

    // Three-second timeouts and no retry on 503, so a slow MDS fails fast.
    single<OkHttpClient>(named("SHORT_REQUEST_CLIENT"), definition = MdsTimeoutOkHttpClient)

    single<OttSignalStatusHelper>(definition = OttSignalStatusHelperFactory)

    single<ConnectionUpdateGateWay>(definition = ConnectionUpdateGateWayFactory)

    single<ErrorMapper>(definition = ErrorMapperFactory)

    // Registered as a factory, so each client that requests it gets its own instance.
    factory<CheckConnectionInterceptor>(definition = CheckConnectionInterceptorFactory)

    // Because this is a factory, the string is re-read from resources on every lookup rather than
    // cached.
    factory<String>(named("DEFAULT_ERROR_MESSAGE"), definition = DefaultErrorMessageFactory)

    single<CheckConnectionGateWay>(definition = CheckConnectionGateWayFactory)

    // This unqualified binding is what get<Retrofit>() returns. It is a different instance from
    // MDS_RETROFIT even though the inputs are the same.
    single<Retrofit> {
        provideMdsRetrofit(getProperty("MDS_URL"), get(named("MDS_CLIENT")), get(named("SerializationConverterFactory")))
    }

    single<Retrofit>(named("MDS_V2_1_RETROFIT")) {
        provideMdsRetrofit(getProperty("MDS_V2_1_URL"), get(named("MDS_CLIENT")), get(named("SerializationConverterFactory")))
    }

    // Uses the Moshi converter, so the interfaces built from it decode through the JSON:API
    // resource adapters registered above.
    single<Retrofit>(named("MDS_OLD_RETROFIT")) {
        provideMdsRetrofit(getProperty("MDS_OLD_URL"), get(named("MDS_CLIENT")), get(named("MoshiConverterFactory")))
    }

    single<Retrofit>(named("MDS_RETROFIT")) {
        provideMdsRetrofit(getProperty("MDS_URL"), get(named("MDS_CLIENT")), get(named("SerializationConverterFactory")))
    }

    single<Retrofit>(named("MDS_ERROR_CATCHING_RETROFIT")) {
        // Same base URL as the default Retrofit, but errors are mapped by the interacting client's
        // response-error interceptor and no connection check or cache applies.
        provideMdsRetrofit(getProperty("MDS_URL"), get(named("MDS_INTERACTOR_CLIENT")), get(named("SerializationConverterFactory")))
    }

    single<Retrofit>(named("MDS_NEW_RETROFIT")) {
        provideMdsRetrofit(getProperty("MDS_NEW_URL"), get(named("MDS_CLIENT")), get(named("SerializationConverterFactory")))
    }

    // If the REGISTRATION_URL property is missing when this single is first requested, creation
    // fails at that lookup, not at startup.
    single<Retrofit>(named("REGISTRATION_RETROFIT")) {
        provideMdsRetrofit(getProperty("REGISTRATION_URL"), get(named("REGISTRATION_CLIENT")), get(named("SerializationConverterFactory")))
    }

    // Pairs the cached VOD client with the Moshi converter, unlike VOD_RETROFIT, which uses
    // kotlinx serialization.
    single<Retrofit>(named("OLD_VOD_RETROFIT")) {
        provideMdsRetrofit(getProperty("OLD_VOD_URL"), get(named("VOD_CLIENT")), get(named("MoshiConverterFactory")))
    }

    single<Retrofit>(named("VOD_RETROFIT")) {
        provideMdsRetrofit(getProperty("VOD_URL"), get(named("VOD_CLIENT")), get(named("SerializationConverterFactory")))
    }

    single<Retrofit>(named("UNVERSIONNED_RETROFIT")) {
        provideMdsRetrofit(getProperty("UNVERSIONED_URL"), get(named("MDS_CLIENT")), get(named("SerializationConverterFactory")))
    }

    single<Retrofit>(named("vod_v3_retrofit")) {
        provideMdsRetrofit(getProperty("VOD_V3_URL"), get(named("VOD_CLIENT_WITHOUT_CACHING")), get(named("SerializationConverterFactory")))
    }

    single<Retrofit>(named("MDS_PAYMENT_RETROFIT")) {
        provideMdsRetrofit(getProperty("MDS_PAYMENT_URL"), get(named("MDS_PAYMENT_CLIENT")), get(named("SerializationConverterFactory")))
    }

    // Points at the same MDS_URL as the default Retrofit; only the client differs, so callers pick
    // this qualifier to get the short-request behavior.
    single<Retrofit>(named("SHORT_REQUEST_RETROFIT")) {
        provideMdsRetrofit(getProperty("MDS_URL"), get(named("SHORT_REQUEST_CLIENT")), get(named("SerializationConverterFactory")))
    }

    // Each API below is a single, so its proxy is built once on first lookup and shared by every
    // consumer.
    single<MoreInfoApiService>(definition = MdsOldApiServiceFactory)

    single<StatisticApiService>(definition = MdsStatisticApiServiceFactory)

    single<SearchApiService>(definition = MdsSearchApiServiceFactory)

    single<TvApiService>(definition = MdsTvApiServiceFactory)

    single<ShowcaseApiService>(definition = MdsShowcaseApiServiceFactory)

    single<VodApiService>(definition = MdsOldVodServiceFactory)

    single<VodApiServiceV2>(definition = MdsVodServiceV2Factory)

    single<ConfigApi>(definition = MdsConfigApiFactory)

    single<RegistrationApi>(definition = MdsRegistrationApiFactory)

    single<ChannelsApiService>(definition = MdsChannelsApiServiceFactory)

    single<PersonsApiV1>(definition = MdsPersonsApiFactory)

    single<FavoriteChannelsApi>(definition = MdsFavoriteChannelsApiFactory)
}
