package com.zenrorio.feature.di.ads.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

fun getMdsModule(): Module = mdsModule

private val mdsModule = module {

    single(definition = JsonMediaTypeProvider)
    single(definition = ResourceAdapterFactoryProvider)
    single(definition = MoshiProvider)
    // Both converter factories share the type Converter.Factory, so callers must ask with the
    // matching qualifier.
    single(named(SERIALIZATION_CONVERTER_FACTORY), definition = JsonConverterFactoryProvider)
    single(named(MOSHI_CONVERTER_FACTORY), definition = JsonApiConverterFactoryProvider)

    // Factory scope: every injection gets a new interceptor instance.
    factory(definition = HeadersInterceptorProvider)

    // Single scope: the text is read once, so a later locale change is not reflected.
    single(named(DEFAULT_ERROR_MESSAGE)) { UnexpectedErrorMessageProvider(androidContext()) }
}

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
