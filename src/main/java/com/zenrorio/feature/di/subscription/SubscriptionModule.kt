/*
 * Registers in Koin one shared instance each of a resources helper, three subscription mappers and
 * a feed-items use case, and binds each mapper and the use case to its interface type.
 */
package com.zenrorio.feature.di.subscription

import com.zenrorio.feature.pay.subscription.mapper.OfferSubscriptionToPeriodMapper
import com.zenrorio.feature.pay.subscription.mapper.OfferSubscriptionToPeriodMapperImpl
import com.zenrorio.feature.pay.subscription.mapper.OfferSubscriptionToSubscriptionModelMapper
import com.zenrorio.feature.pay.subscription.mapper.OfferSubscriptionToSubscriptionModelMapperImpl
import com.zenrorio.feature.pay.subscription.mapper.SubscriptionPeriodStockTextMapper
import com.zenrorio.feature.pay.subscription.mapper.SubscriptionPeriodStockTextMapperImpl
import com.zenrorio.service.items.GetFeedItemsUseCase
import com.zenrorio.service.items.GetFeedItemsUseCaseImpl
import com.zenrorio.tools.helpers.ResourcesProvider
import org.koin.dsl.module

val subscriptionModule = module {
    // Registered under its concrete class, so consumers must request ResourcesProvider itself.
    single { ResourcesProvider(get()) }
    single<SubscriptionPeriodStockTextMapper> { SubscriptionPeriodStockTextMapperImpl(get(), get()) }
    // Each get() is resolved by its constructor parameter's type, and creating this single fails
    // if any of those types has no definition in the loaded modules.
    single<OfferSubscriptionToPeriodMapper> {
        OfferSubscriptionToPeriodMapperImpl(
            get(),
            get(),
            get()
        )
    }
    single<OfferSubscriptionToSubscriptionModelMapper> { OfferSubscriptionToSubscriptionModelMapperImpl(get()) }
    single<GetFeedItemsUseCase> { GetFeedItemsUseCaseImpl(get()) }
}
