/*
 * Wires the service-package stack into Koin. The feed-item mapper feeds the package mapper, and a
 * Retrofit-built API feeds the gateway, which feeds the feeds use case. Each binding is a single,
 * built once when first requested and then shared.
 */
package com.zenrorio.feature.di.service

import com.zenrorio.service.api.ServicePackageApi
import com.zenrorio.service.api.ServicePackageGateway
import com.zenrorio.service.api.ServicePackageGatewayImpl
import com.zenrorio.service.feeds.GetServiceFeedsUseCase
import com.zenrorio.service.feeds.GetServiceFeedsUseCaseImpl
import com.zenrorio.service.mapping.MapFeedItemDtoToFeedItemDomain
import com.zenrorio.service.mapping.MapFeedItemDtoToFeedItemDomainImpl
import com.zenrorio.service.mapping.ServicePackageDtoToServicePackageMapper
import com.zenrorio.service.mapping.ServicePackageDtoToServicePackageMapperImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val servicePackageModule = module(createdAtStart = false) {
    single<MapFeedItemDtoToFeedItemDomain> { MapFeedItemDtoToFeedItemDomainImpl() }
    single<ServicePackageDtoToServicePackageMapper> { ServicePackageDtoToServicePackageMapperImpl(get()) }
    // Needs a Retrofit bound under the MDS_RETROFIT qualifier elsewhere, or the first lookup of
    // this binding throws.
    single<ServicePackageApi> { get<Retrofit>(named("MDS_RETROFIT")).create(ServicePackageApi::class.java) }
    // The three get() calls resolve by the constructor's parameter types, so declaration order
    // here doesn't matter.
    single<ServicePackageGateway> { ServicePackageGatewayImpl(get(), get(), get()) }
    single<GetServiceFeedsUseCase> { GetServiceFeedsUseCaseImpl(get()) }
}
