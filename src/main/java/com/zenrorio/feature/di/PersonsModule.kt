/*
 * Koin module that registers the persons gateway and three person use cases as singletons, so each
 * is built on first request and then shared. Each use case receives its dependency through an
 * untyped get().
 */
package com.zenrorio.feature.di

import com.zenrorio.persons.GetPersonUseCase
import com.zenrorio.persons.GetPersonUseCaseImpl
import com.zenrorio.persons.GetPersonVodItemsUseCase
import com.zenrorio.persons.GetPersonVodItemsUseCaseImpl
import com.zenrorio.persons.api.PersonsGateway
import com.zenrorio.persons.api.PersonsGatewayImpl
import com.zenrorio.persons.entirevods.GetPagedVodsForPersonPostUseCase
import com.zenrorio.persons.entirevods.GetPagedVodsForPersonPostUseCaseImpl
import com.zenrorio.persons.mapping.PersonFromNetworkMapperImpl
import com.zenrorio.serials.mapping.ArrayItemToVodItemsImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module

val personsModule = module {

    single<PersonsGateway> {
        // The two mappers are created inline rather than taken from the container. The VOD API is
        // looked up by the "VOD_API_V2" qualifier, so resolution fails at runtime if nothing
        // carries that name.
        PersonsGatewayImpl(
            personsApiV1 = get(),
            vodApiV2 = get(named("VOD_API_V2")),
            personMapper = PersonFromNetworkMapperImpl(),
            arrayItemToVodItems = ArrayItemToVodItemsImpl()

        )
    }
    single<GetPersonUseCase> {
        GetPersonUseCaseImpl(get())
    }
    single<GetPersonVodItemsUseCase> {
        GetPersonVodItemsUseCaseImpl(get())
    }
    single<GetPagedVodsForPersonPostUseCase> {
        GetPagedVodsForPersonPostUseCaseImpl(get())
    }
}
