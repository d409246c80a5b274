package com.zenrorio.feature.di.rest

import android.content.Context
import android.net.ConnectivityManager
import com.zenrorio.feature.config.model.DTOSmokingConfiguration
import com.zenrorio.feature.moreinfo.model.DTOCountry
import com.zenrorio.feature.moreinfo.model.DTOGenres
import com.zenrorio.feature.moreinfo.model.DTOPerson
import com.zenrorio.feature.moreinfo.model.DTORating
import com.zenrorio.feature.moreinfo.model.DTOShow
import com.zenrorio.feature.moreinfo.model.DTOStaff
import com.zenrorio.feature.rest.ConnectionManager
import com.zenrorio.feature.rest.ConnectionManagerImpl
import com.zenrorio.feature.rest.interceptors.CheckResponseErrorInterceptor
import com.zenrorio.feature.rest.interceptors.ConnectionAvailabilityInterceptor
import com.zenrorio.feature.rest.interceptors.MdsTimeoutInterceptor
import com.zenrorio.feature.rest.interceptors.mock.MockServerAnswerInterceptor
import com.zenrorio.feature.showcase.model.DTOFeedType
import com.zenrorio.feature.showcase.model.DTOFeeds
import com.zenrorio.feature.showcase.model.DTOPromotion
import com.zenrorio.feature.showcase.model.DTORecomendation
import com.zenrorio.feature.tvguide.model.DTOChannel
import com.zenrorio.feature.tvguide.model.DTOEpgEvent
import com.zenrorio.feature.vod.model.DTOVodGenres
import com.zenrorio.feature.vod.model.DTOVodMetaData
import com.zenrorio.util.httpclient.StatisticHttpClientBuilder
import com.squareup.moshi.Moshi
import java.util.Date
import java.util.concurrent.TimeUnit
import moe.banana.jsonapi2.Resource
import moe.banana.jsonapi2.ResourceAdapterFactory
import okhttp3.Dispatcher
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * In seconds. It caps both the write and read timeouts of SHORT_REQUEST_CLIENT.
 */
private const val SHORT_REQUEST_TIMEOUT = 3L

/**
 * These strings are Koin qualifiers; each must be unique for its type, or a later definition
 * replaces an earlier one.
 */
private const val MDS_OLD_RETROFIT = "MDS_OLD_RETROFIT"
private const val MDS_V2_1_RETROFIT = "MDS_V2_1_RETROFIT"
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

val mdsModule: Module = module {
    // The only MediaType in the graph, so get<MediaType>() for the error body resolves to
    // text/plain UTF-8.
    fun provideMediaType(): MediaType = "text/plain; charset=utf-8".toMediaType()

    // An empty list builds a factory with no resource types registered.
    fun provideJsonApiAdapterFactory(resourceClasses: List<Class<out Resource>>): ResourceAdapterFactory =
        ResourceAdapterFactory.builder().apply { resourceClasses.forEach { add(it) } }.build()

    fun provideConnectivityManager(context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    single<MediaType> { provideMediaType() }
    // Only the Resource classes listed here are registered with the JSON:API factory; a new DTO
    // must be added to this list.
    single {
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
    // A single Dispatcher is shared, so every Retrofit below delivers callbacks on the same
    // executor service.
    single { provideDispatcher() }
    single { provideJsonApiConverterFactory(resourceAdapterFactory = get()) }
    single { provideMoshiConverterFactory(get()) }
    single { provideMoshi() }
    // A factory, so each injection gets a new DnsAddressChanger.
    factory { DnsAddressChanger(get()) }
    // Fallback text handed to CheckResponseErrorInterceptor.
    single<String>(named(DEFAULT_ERROR_MESSAGE)) { "Something went wrong..." }

    /**
     * OkHttp
     */
    single(named(VOD_CLIENT_WITHOUT_CACHING)) {
        // The only client here without enableCache, so VOD_RETROFIT responses are never cached by
        // it.
        StatisticHttpClientBuilder()
            .enableVersion(get())
            .enableHeaders(get())
            .enableRequestErrorStatistics(get())
            .build()
    }

    single(named(MDS_INTERACTOR_CLIENT)) {
        StatisticHttpClientBuilder()
            .enableHeaders(get())
            .enableRequestErrorStatistics(get())
            .enableCheckConnection(get())
            .enableCache(get())
            .addInterceptor(get<MockServerAnswerInterceptor>())
            .build()
    }

    single(named(MDS_CLIENT)) {
        StatisticHttpClientBuilder()
            .setLoggingEnable(true)
            .enableHeaders(get())
            .enableRequestErrorStatistics(get())
            .enableCache(get())
            .addInterceptor(get<CheckResponseErrorInterceptor>())
            .addInterceptor(get<MdsTimeoutInterceptor>())
            .addInterceptor(get<ConnectionAvailabilityInterceptor>())
            .build()
    }

    single(named(PO_PING_CLIENT)) {
        StatisticHttpClientBuilder()
            .enableHeaders(get())
            // connection check with a timeout of 500
            .enableCheckConnection(get(), 500)
            .enableCache(get())
            .build()
    }

    //Interceptors
    single { ConnectionAvailabilityInterceptor(get()) }
    single { CheckResponseErrorInterceptor(get(), get(named(DEFAULT_ERROR_MESSAGE))) }
    single { MdsTimeoutInterceptor() }
    single { provideConnectivityManager(get()) }
    // Wraps the same ConnectivityManager singleton that provideConnectivityManager obtains from
    // the application context.
    single<ConnectionManager> { ConnectionManagerImpl(get<ConnectivityManager>()) }
    single { MockServerAnswerInterceptor(androidContext(), emptyList()) }

    single(named(VOD_CLIENT)) {
        StatisticHttpClientBuilder()
            .enableHeaders(get())
            .enableCheckConnection(get())
            .enableCache(get())
            .addInterceptor(get<MockServerAnswerInterceptor>())
            .build()
    }

    // Same as MDS_CLIENT minus the timeout interceptor, with fixed socket timeouts set in the
    // build block instead.
    single(named(SHORT_REQUEST_CLIENT)) {
        StatisticHttpClientBuilder()
            .enableHeaders(get())
            .enableRequestErrorStatistics(get())
            .enableCache(get())
            .addInterceptor(get<CheckResponseErrorInterceptor>())
            .addInterceptor(get<ConnectionAvailabilityInterceptor>())
            .build {
                // A 3-second read limit means a response taking longer than that fails the call
                // instead of waiting.
                writeTimeout(SHORT_REQUEST_TIMEOUT, TimeUnit.SECONDS)
                readTimeout(SHORT_REQUEST_TIMEOUT, TimeUnit.SECONDS)
            }
    }

    single(named(REGISTRATION_CLIENT)) {
        StatisticHttpClientBuilder()
            .setLoggingEnable(true)
            .enableHeaders(get())
            .enableVersion(get())
            .enableRequestErrorStatistics(get())
            .enableCache(get())
            .addInterceptor(get<CheckResponseErrorInterceptor>())
            .build()
    }

    /**
     * Retrofit
     */
    single<Retrofit>(named(MDS_V2_1_RETROFIT)) {
        Retrofit.Builder()
            .baseUrl(get<MdsEndpoints>().MDS_BASE_URL_V2_1)
            .client(get(named(MDS_CLIENT)))
            .addConverterFactory(get())
            .callbackExecutor(get<Dispatcher>().executorService)
            .build()
            .withDisableEmojiEscapingConvertor(get())
    }

    single<Retrofit>(named(SHORT_REQUEST_RETROFIT)) {
        Retrofit.Builder()
            .baseUrl(get<MdsEndpoints>().MDS_BASE_URL_V1)
            .client(get(named(SHORT_REQUEST_CLIENT)))
            .addConverterFactory(get(named(SERIALIZATION_CONVERTER_FACTORY)))
            .callbackExecutor(get<Dispatcher>().executorService)
            .build()
    }

    // The base URL comes from UrlFinder, not MdsEndpoints, so registration can point at a
    // different host.
    single<Retrofit>(named(REGISTRATION_RETROFIT)) {
        Retrofit.Builder()
            .baseUrl(get<UrlFinder>().registrationUrl)
            .client(get(named(REGISTRATION_CLIENT)))
            .addConverterFactory(get(named(SERIALIZATION_CONVERTER_FACTORY)))
            .callbackExecutor(get<Dispatcher>().executorService)
            .build()
    }

    // Retrofit tries converters in the order added, so Scalars comes first and String or primitive
    // bodies are read raw; Moshi only gets the remaining types.
    single<Retrofit>(named(MDS_OLD_RETROFIT)) {
        Retrofit.Builder()
            .baseUrl(get<MdsEndpoints>().MDS_BASE_URL_V1)
            .client(get(named(MDS_CLIENT)))
            .addConverterFactory(get<ScalarsConverterFactory>())
            .addConverterFactory(get(named(MOSHI_CONVERTER_FACTORY)))
            .callbackExecutor(get<Dispatcher>().executorService)
            .build()
    }

    single<Retrofit>(named(OLD_VOD_RETROFIT)) {
        Retrofit.Builder()
            .baseUrl(get<MdsEndpoints>().MDS_VOD_OLD_API_BASE_URL)
            .client(get(named(VOD_CLIENT)))
            .addConverterFactory(get<ScalarsConverterFactory>())
            .addConverterFactory(get(named(MOSHI_CONVERTER_FACTORY)))
            .callbackExecutor(get<Dispatcher>().executorService)
            .build()
    }

    single<Retrofit>(named(VOD_RETROFIT)) {
        Retrofit.Builder()
            .baseUrl(get<MdsEndpoints>().MDS_VOD_API_BASE_URL)
            .client(get(named(VOD_CLIENT_WITHOUT_CACHING)))
            .addConverterFactory(get(named(MOSHI_CONVERTER_FACTORY)))
            .callbackExecutor(get<Dispatcher>().executorService)
            .build()
    }

    // Scalars must stay ahead of the serialization converter so that plain String responses are
    // not parsed as JSON.
    single<Retrofit>(named(UNVERSIONNED_RETROFIT)) {
        Retrofit.Builder()
            .baseUrl(get<MdsEndpoints>().MDS_BASE_URL_UNVERSIONNED)
            .client(get(named(MDS_CLIENT)))
            .addConverterFactory(get<ScalarsConverterFactory>())
            .addConverterFactory(get(named(SERIALIZATION_CONVERTER_FACTORY)))
            .callbackExecutor(get<Dispatcher>().executorService)
            .build()
    }

    single<Retrofit>(named(MDS_RETROFIT)) {
        Retrofit.Builder()
            .baseUrl(get<MdsEndpoints>().MDS_BASE_URL_V3)
            .client(get(named(MDS_CLIENT)))
            .addConverterFactory(get<ScalarsConverterFactory>())
            .addConverterFactory(get(named(SERIALIZATION_CONVERTER_FACTORY)))
            .callbackExecutor(get<Dispatcher>().executorService)
            .build()
    }

    // Configured the same as MDS_V3_RETROFIT but bound to its own qualifier, so it is a separate
    // Retrofit instance.
    single<Retrofit>(named(MDS_NEW_RETROFIT)) {
        Retrofit.Builder()
            .baseUrl(get<MdsEndpoints>().MDS_BASE_URL_V3)
            .client(get(named(MDS_CLIENT)))
            .addConverterFactory(get(named(MOSHI_CONVERTER_FACTORY)))
            .callbackExecutor(get<Dispatcher>().executorService)
            .build()
    }

    single<Retrofit>(named(MDS_V3_RETROFIT)) {
        Retrofit.Builder()
            .baseUrl(get<MdsEndpoints>().MDS_BASE_URL_V3)
            .client(get(named (MDS_CLIENT)))
            .addConverterFactory(get(named (MOSHI_CONVERTER_FACTORY)))
            .callbackExecutor(get<Dispatcher>().executorService)
            .build()
    }

    /**
     * MoshiConverterFactory
     */
    single<StringCatchingProcessor>(named(MDS_ERROR_CATCHING_RETROFIT)) { MdsMagicStringProcessor() }
    // Nulls are written out rather than dropped, and an unknown JSON property fails the parse
    // instead of being skipped; a backend field added without a DTO change breaks every Retrofit
    // using this factory.
    single<MoshiConverterFactory>(named(MOSHI_CONVERTER_FACTORY)) {
        MoshiConverterFactory.create(get<Moshi>())
            .withNullSerialization()
            .withFailOnUnknown()
            .asLenient()
            .withErrorBody(get<MediaType>())
            .withDateAdapter(Date::class.java, EpochMillisJsonAdapter())
    }

}
